/*
 * Top-level legal payload: the legal_content key holds a list of ContentLegal entries, each with
 * its own language, behind a getter and setter.
 */
package com.el.empregoligadobr.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LegalContent implements Serializable {

    @SerializedName("legal_content")
    private List<ContentLegal> contentLegal;

    public List<ContentLegal> getContentLegal() {
        return contentLegal;
    }

    public void setContentLegal(List<ContentLegal> contentLegal) {
        this.contentLegal = contentLegal;
    }
}
