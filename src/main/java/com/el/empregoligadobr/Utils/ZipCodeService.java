/*
 * Maps a zip code string to a zone label by the numeric range its digits fall into once hyphens
 * are removed, giving "Outros" for null, the text "null", empty, non-numeric or out-of-range
 * input.
 */
package com.el.empregoligadobr.Utils;

public class ZipCodeService {

    public static String getJobZone(String zipCode){
        if(zipCode == null){
            return "Outros";
        }
        String zone = "Outros";

        // The literal string "null" in any letter case is treated like a missing value.
        if(zipCode.equalsIgnoreCase("null")){
            zone = "Outros";
        }else{

            if(!(zipCode.isEmpty() || zipCode == "")){

                zipCode = normalizeZipCode(zipCode);

                // parseInt drops the leading zero, so "01310-100" gives 1310100, in the Centro
                // range. Codes not starting with 0 exceed 9999999 and give "Outros". Input that
                // does not parse, such as letters or inner spaces, also gives "Outros".
                int zipCodeNumber;
                try {
                    zipCodeNumber = Integer.parseInt(zipCode);
                } catch (NumberFormatException e) {
                    return "Outros";
                }

                // Each range covers one leading digit of an 8-digit code starting with 0:
                // "05000-000" gives 5000000, which is "Zona Oeste".
                if(zipCodeNumber >= 1000000 && zipCodeNumber <= 1999999){
                    zone = "Centro";
                }else if(zipCodeNumber >= 2000000 && zipCodeNumber <= 2999999){
                    zone = "Zona Norte";
                }else if(zipCodeNumber >= 3000000 && zipCodeNumber <= 3999999){
                    zone = "Zona Leste";
                }else if(zipCodeNumber >= 4000000 && zipCodeNumber <= 4999999){
                    zone = "Zona Sul";
                }else if(zipCodeNumber >= 5000000 && zipCodeNumber <= 5999999){
                    zone = "Zona Oeste";
                }else if(zipCodeNumber >= 6000000 && zipCodeNumber <= 6999999){
                    zone = "Grande Oeste";
                }else if(zipCodeNumber >= 7000000 && zipCodeNumber <= 7999999){
                    zone = "Grande Norte";
                }else if(zipCodeNumber >= 8000000 && zipCodeNumber <= 8999999){
                    zone = "Grande Leste";
                }else if(zipCodeNumber >= 9000000 && zipCodeNumber <= 9999999){
                    zone = "Grande Sul";
                }
            }
        }

        return zone;
    }

    /**
     * Removes every hyphen, then trims outer whitespace: " 01310-100 " gives "01310100".
     */
    public static String normalizeZipCode(String zipCode){
        String normalized = zipCode.replace("-", "");
        return normalized.trim();
    }
}
