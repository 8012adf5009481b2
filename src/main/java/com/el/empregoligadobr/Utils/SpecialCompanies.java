/*
 * Applies fixed display rules by company id: a replacement name from string resources for two ids,
 * hiding the address for five ids, and a match test for one id.
 */
package com.el.empregoligadobr.Utils;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;

public class SpecialCompanies {

    private final static int GPS_ID = 5098;
    private static final int G4S_ID = 4053;
    private static final int ST_MATCHE_ID = 5012;

    private static final int UBER_ID = 4293;

    private static final int LE_POSTICHE_ID = 3350;
    private final static int SAPORE_ID = 3833;

    /**
     * Any id other than the two cases returns company_name unchanged, null included; the
     * replacement names are read from resources on each call.
     */
    public static String differentName(int company_id, String company_name) {
        switch(company_id) {

            case GPS_ID:
                return ELApplication.getContext().getResources().getString(R.string.confidential);
            case SAPORE_ID:
                return ELApplication.getContext().getResources().getString(R.string.industrial_restaurant);
            default:
                return company_name;
        }
    }

    public static boolean hideAddress(int company_id) {
        return company_id == GPS_ID || company_id == G4S_ID || company_id == LE_POSTICHE_ID || company_id == SAPORE_ID || company_id == ST_MATCHE_ID;
    }

    public static boolean isUber(int company_id) {
        return company_id == UBER_ID;
    }
}
