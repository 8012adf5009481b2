package com.el.empregoligadobr.Models;

import java.io.Serializable;

/**
 * One paragraph of the terms or of the privacy policy; the text may hold HTML.
 */
public class LegalTerm implements Serializable {

    private String term;

    public String getTerm() {
        return term;
    }
}
