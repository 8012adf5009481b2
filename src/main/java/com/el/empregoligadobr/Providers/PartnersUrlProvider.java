package com.el.empregoligadobr.Providers;

import com.el.empregoligadobr.Utils.StringUtils;

import java.util.Locale;

/**
 * Pages of the partner sites the job screens send candidates to.
 */
public class PartnersUrlProvider {

    private static final String EMPREGOS_JOBS_URL = "https://www.empregos.com.br/vagas";
    private static final String UBER_DRIVER_URL = "https://www.uber.com/br/pt-br/drive/";

    /**
     * The partner's job search for the position, its name as a slug: "Auxiliar de Cozinha" gives
     * .../vagas/auxiliar-de-cozinha. Without a name, the search page itself.
     */
    public static String empregosUrl(String positionName) {
        if (positionName == null) {
            return EMPREGOS_JOBS_URL;
        }
        String slug = StringUtils.normalize(positionName).toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        return slug.isEmpty() ? EMPREGOS_JOBS_URL : EMPREGOS_JOBS_URL + "/" + slug;
    }

    /**
     * Sign-up page for driving with Uber.
     */
    public static String uberUrl() {
        return UBER_DRIVER_URL;
    }
}
