/*
 * Translates integer category or area codes into Android drawable resource IDs from the generated
 * R class, for job-list icons and map pins. Every method is static and stateless, and each does a
 * single switch lookup, so a result depends only on the argument and no call order matters.
 * getPinImage is the only method that calls others: it picks between getSchedulePin and
 * getPMEPinImage by comparing a flag with DEFAULT. The four pin tables share one grouping of codes
 * and differ only in the color suffix of the drawables they return. The two icon methods each use
 * their own grouping and fallback.
 */
package com.el.empregoligadobr.Utils;

import com.el.empregoligadobr.R;

public class ImageBank {

    /**
     * Flag value for the second argument of getPinImage. Passing 0 selects getSchedulePin; any
     * other int, negatives included, selects getPMEPinImage.
     */
    public static final int DEFAULT = 0;

    /**
     * As written, both branches reach tables that map every code to the same _verde drawable: 0
     * goes to mapa_pin_borboleta and unlisted codes go to mapa_pin_telemarketing_verde. The flag
     * therefore changes the result only if one of the two tables is edited. For example,
     * getPinImage(17, 0) and getPinImage(17, 5) both return mapa_pin_restaurante_verde.
     */
    public static int getPinImage(int area, int empregaLigado) {

        if (empregaLigado == DEFAULT)
            return getSchedulePin(area);
        else
            return getPMEPinImage(area);
    }

    /**
     * Chooses the colored icon for a job in a list. It uses the same category codes as the pin
     * tables, so 14 gives construcao_color here and a construcao pin there. Its fallback differs,
     * though: any code not listed, such as 0, 8, 9, 25 or a negative, gets ic_mapa_joblist rather
     * than a telemarketing image.
     */
    public static int getAreaIconForJobsList(int area){

        // No initial value is needed because every path assigns res, with the default branch
        // covering all unmatched codes; the compiler's definite-assignment check relies on that
        // default staying in place.
        int res;

        // Java rejects duplicate case labels, so each code sits in exactly one group, and adding a
        // code that is already listed elsewhere in this switch will not compile.
        switch (area) {
            // Codes 1, 2, 3 and 7 share the telemarketing icon. The pin tables do not list these
            // codes, so they fall to a telemarketing default there too, and list and map images
            // agree for them.
            case 1:
            case 2:
            case 3:
            case 7:
                res = R.drawable.telemarketing_color;
                break;
            case 4:
            case 5:
            case 6:
                res =  R.drawable.adm_color;
                break;
            // Codes 10 to 12 form a separate group that returns the same adm_color as 4 to 6, so
            // for this method the two groups behave as one.
            case 10:
            case 11:
            case 12:
                res =  R.drawable.adm_color;
                break;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                res =  R.drawable.vendas_color;
                break;
            case 14:
            case 24:
                res =  R.drawable.construcao_color;
                break;
            case 15:
                res =  R.drawable.industrial_color;
                break;
            case 16:
                res =  R.drawable.transporte_color;
                break;
            // Code 200 gets the pet icon, as do 234 and 235 further down. All three also share one
            // group, mapa_pin_cuidado_animais, in every pin table.
            case 200:
                res =  R.drawable.pet;
                break;
            case 17:
                res =  R.drawable.restaurante_color;
                break;
            case 18:
                res =  R.drawable.servicosgerais_color;
                break;
            case 26:
            case 27:
            case 30:
                res =  R.drawable.construcao_color;
                break;
            case 32:
                res =  R.drawable.construcao_color;
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                res =  R.drawable.industrial_color;
                break;
            case 40:
            case 41:
            case 42:
                res =  R.drawable.transporte_color;
                break;
            case 43:
            case 44:
            case 45:
            case 46:
                res =  R.drawable.restaurante_color;
                break;
            case 48:
                res =  R.drawable.restaurante_color;
                break;
            case 49:
            case 51:
            case 54:
            case 55:
                res =  R.drawable.servicosgerais_color;
                break;
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                res =  R.drawable.servicosgerais_color;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                res =  R.drawable.limpeza_color;
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                res =  R.drawable.varejo_color;
                break;
            case 69:
            case 70:
            case 71:
                res =  R.drawable.industrial_color;
                break;
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                res =  R.drawable.transporte_color;
                break;
            case 85:
            case 86:
                res =  R.drawable.vendas_color;
                break;
            // Codes 87 and 88 return telemarketing_color through an explicit case. In the pin
            // tables they appear in no group and reach the telemarketing default instead, which
            // gives a matching result.
            case 87:
            case 88:
                res =  R.drawable.telemarketing_color;
                break;
            case 90:
            case 91:
            case 92:
            case 104:
                res =  R.drawable.saude_color;
                break;
            case 101:
            case 102:
            case 103:
                res =  R.drawable.restaurante_color;
                break;
            case 234:
            case 235:
                res =  R.drawable.pet;
                break;
            // Reached by any code absent from the cases above, including 0. The pin tables map 0
            // to mapa_pin_borboleta instead.
            default:
                res =  R.drawable.ic_mapa_joblist;
        }

        return  res;
    }

    /**
     * Uses a separate, compact numbering of 1 to 10, one icon per code, drawn from the same _color
     * drawables. The codes mean different groups here than in getAreaIconForJobsList: 4 gives
     * industrial_color here but adm_color there, so callers must pass the kind of code each method
     * expects.
     */
    public static int getAreaImage(int area) {

        int res;
        // No grouping is needed here, since each of the ten codes has its own case.
        switch (area) {
            case 1:
                res = R.drawable.adm_color;
                break;
            case 2:
                res = R.drawable.vendas_color;
                break;
            case 3:
                res = R.drawable.construcao_color;
                break;
            case 4:
                res = R.drawable.industrial_color;
                break;
            case 5:
                res = R.drawable.transporte_color;
                break;
            case 6:
                res = R.drawable.restaurante_color;
                break;
            case 7:
                res =  R.drawable.limpeza_color;
                break;
            case 8:
                res =  R.drawable.varejo_color;
                break;
            case 9:
                res =  R.drawable.servicosgerais_color;
                break;
            case 10:
                res =  R.drawable.saude_color;
                break;
            // Any value outside 1 to 10, such as 0, 11 or a negative, gets telemarketing_color.
            // The fallback is therefore a real category image, not the neutral ic_mapa_joblist
            // that getAreaIconForJobsList returns.
            default:
                res =  R.drawable.telemarketing_color;
        }

        return  res;
    }

    /**
     * Green pin set. Codes that appear in no group, such as 1, 7 or 87, get
     * mapa_pin_telemarketing_verde from the default branch.
     */
    public static int getPMEPinImage(int categoryId) {
        int res;

        // Example: 71 falls in the industria group and returns mapa_pin_industria_verde, 200
        // returns mapa_pin_cuidado_animais_verde, and 25 matches nothing and reaches the default.
        switch (categoryId) {
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                res =  R.drawable.mapa_pin_restaurante_verde;
                break;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                res =  R.drawable.mapa_pin_vendas_verde;
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                res =  R.drawable.mapa_pin_varejo_verde;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                res =  R.drawable.mapa_pin_limpeza_verde;
                break;
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                res =  R.drawable.mapa_pin_transporte_verde;
                break;
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                res =  R.drawable.mapa_pin_servicosgerais_verde;
                break;
            case 90:
            case 91:
            case 92:
            case 104:
                res =  R.drawable.mapa_pin_saude_verde;
                break;
            case 200:
            case 234:
            case 235:
                res =  R.drawable.mapa_pin_cuidado_animais_verde;
                break;
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                res =  R.drawable.mapa_pin_construcao_verde;
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                res =  R.drawable.mapa_pin_adm_verde;
                break;
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                res =  R.drawable.mapa_pin_industria_verde;
                break;
            // Code 0 is not treated as a category. It returns mapa_pin_borboleta, the same
            // drawable that getWhereAmIPin gives, so a pin for code 0 looks the same as that one.
            case 0:
                res =  R.drawable.mapa_pin_borboleta;
                break;
            default:
                res =  R.drawable.mapa_pin_telemarketing_verde;
        }

        return res;
    }

    /**
     * Uses the same grouping of codes as getPMEPinImage but returns the _amarelo variants; only
     * code 0 leaves the color set. If a group changes here, the other three pin tables need the
     * same change, or one code will show different categories depending on which table a caller
     * uses.
     */
    public static int getPartTimePinImage(int categoryId) {
        int res;

        switch (categoryId) {
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                res =  R.drawable.mapa_pin_restaurante_amarelo;
                break;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                res =  R.drawable.mapa_pin_vendas_amarelo;
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                res =  R.drawable.mapa_pin_varejo_amarelo;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                res =  R.drawable.mapa_pin_limpeza_amarelo;
                break;
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                res =  R.drawable.mapa_pin_transporte_amarelo;
                break;
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                res =  R.drawable.mapa_pin_servicosgerais_amarelo;
                break;
            case 90:
            case 91:
            case 92:
            case 104:
                res =  R.drawable.mapa_pin_saude_amarelo;
                break;
            case 200:
            case 234:
            case 235:
                res =  R.drawable.mapa_pin_cuidado_animais_amarelo;
                break;
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                res =  R.drawable.mapa_pin_construcao_amarelo;
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                res =  R.drawable.mapa_pin_adm_amarelo;
                break;
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                res =  R.drawable.mapa_pin_industria_amarelo;
                break;
            // As in every pin table, code 0 returns the single mapa_pin_borboleta drawable, with
            // no _amarelo variant.
            case 0:
                res =  R.drawable.mapa_pin_borboleta;
                break;
            // Unmatched codes get the _amarelo telemarketing pin, for example 25 or -1.
            default:
                res =  R.drawable.mapa_pin_telemarketing_amarelo;
        }

        return res;
    }

    /**
     * Matches getPMEPinImage case by case, including the _verde drawables, the 0 case and the
     * default. getPinImage calls this method when its flag equals DEFAULT.
     */
    public static int getSchedulePin(int categoryId){
        int res;

        // The grouping matches the other pin tables, so a code added to a group elsewhere also has
        // to be added here for getPinImage to stay independent of its flag.
        switch (categoryId) {
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                res =  R.drawable.mapa_pin_restaurante_verde;
                break;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                res =  R.drawable.mapa_pin_vendas_verde;
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                res =  R.drawable.mapa_pin_varejo_verde;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                res =  R.drawable.mapa_pin_limpeza_verde;
                break;
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                res =  R.drawable.mapa_pin_transporte_verde;
                break;
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                res =  R.drawable.mapa_pin_servicosgerais_verde;
                break;
            case 90:
            case 91:
            case 92:
            case 104:
                res =  R.drawable.mapa_pin_saude_verde;
                break;
            case 200:
            case 234:
            case 235:
                res =  R.drawable.mapa_pin_cuidado_animais_verde;
                break;
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                res =  R.drawable.mapa_pin_construcao_verde;
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                res =  R.drawable.mapa_pin_adm_verde;
                break;
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                res =  R.drawable.mapa_pin_industria_verde;
                break;
            case 0:
                res =  R.drawable.mapa_pin_borboleta;
                break;
            default:
                res =  R.drawable.mapa_pin_telemarketing_verde;
        }

        return res;
    }

    /**
     * Returns the _azul variants of the shared pin grouping. For example, 104 is in the saude
     * group and yields mapa_pin_saude_azul, while -1 yields mapa_pin_telemarketing_azul.
     */
    public static int getSchedulingPinImage(int categoryId) {
        int res;

        // The case groups here have the same members as the other three pin tables, so the four
        // tables can be compared group by group when one is edited.
        switch (categoryId){
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                res =  R.drawable.mapa_pin_restaurante_azul;
                break;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                res =  R.drawable.mapa_pin_vendas_azul;
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                res =  R.drawable.mapa_pin_varejo_azul;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                res =  R.drawable.mapa_pin_limpeza_azul;
                break;
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                res =  R.drawable.mapa_pin_transporte_azul;
                break;
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                res =  R.drawable.mapa_pin_servicosgerais_azul;
                break;
            case 90:
            case 91:
            case 92:
            case 104:
                res =  R.drawable.mapa_pin_saude_azul;
                break;
            case 200:
            case 234:
            case 235:
                res =  R.drawable.mapa_pin_cuidado_animais_azul;
                break;
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                res =  R.drawable.mapa_pin_construcao_azul;
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                res =  R.drawable.mapa_pin_adm_azul;
                break;
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                res =  R.drawable.mapa_pin_industria_azul;
                break;
            // Code 0 again leaves the color set and returns mapa_pin_borboleta rather than an
            // _azul drawable.
            case 0:
                res =  R.drawable.mapa_pin_borboleta;
                break;
            default:
                res =  R.drawable.mapa_pin_telemarketing_azul;
        }
        return res;
    }

    /**
     * Takes no input and returns a fixed drawable, the same one all four pin tables give for code
     * 0. Those tables name the drawable directly, so changing this method does not change what
     * they return.
     */
    public static int getWhereAmIPin() {
        return R.drawable.mapa_pin_borboleta;
    }
}
