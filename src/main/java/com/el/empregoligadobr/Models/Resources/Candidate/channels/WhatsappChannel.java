/*
 * WhatsApp channel state holding only the opt_out value, read as a string.
 */
package com.el.empregoligadobr.Models.Resources.Candidate.channels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhatsappChannel implements Serializable {
    @SerializedName("opt_out")
    private String optOut;

    public String getOptOut() {
        return optOut;
    }

    /**
     * Any non-null value, including an empty string, counts as opted out.
     */
    public boolean isOptOut() {
        return optOut != null;
    }

    public void setOptOut(String optOut) {
        this.optOut = optOut;
    }
}
