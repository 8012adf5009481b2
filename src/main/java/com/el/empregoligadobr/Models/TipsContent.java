/*
 * Top-level tips payload: the tips_content key holds a list of ContentLanguage entries, exposed
 * through a getter and setter. The list is null when the key is missing.
 */
package com.el.empregoligadobr.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TipsContent implements Serializable {

    @SerializedName("tips_content")
    private List<ContentLanguage> contentLanguages;



    public List<ContentLanguage> getContentLanguages() {
        return contentLanguages;
    }

    public void setContentLanguages(List<ContentLanguage> contentLanguages) {
        this.contentLanguages = contentLanguages;
    }
}
