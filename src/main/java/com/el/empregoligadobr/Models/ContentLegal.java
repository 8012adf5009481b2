/*
 * Holds one language's legal texts: a language value paired with two LegalTerm lists, one for
 * conditions and one for privacy. Plain getters and setters expose them.
 */
package com.el.empregoligadobr.Models;

import java.io.Serializable;
import java.util.List;

public class ContentLegal implements Serializable {

    /**
     * These fields have no SerializedName, so under Gson each one matches a JSON key spelled
     * exactly like the field.
     */
    private String language;
    private List<LegalTerm> conditions;
    private List<LegalTerm> privacy;

    public List<LegalTerm> getConditions() {
        return conditions;
    }

    public String getLanguage() {
        return language;
    }

    public List<LegalTerm> getPrivacy() {
        return privacy;
    }

    public void setConditions(List<LegalTerm> conditions) {
        this.conditions = conditions;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrivacy(List<LegalTerm> privacy) {
        this.privacy = privacy;
    }
}
