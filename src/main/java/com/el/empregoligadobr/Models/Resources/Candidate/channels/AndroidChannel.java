/*
 * Android channel state: a token and an opt_out value kept as a string.
 */
package com.el.empregoligadobr.Models.Resources.Candidate.channels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidChannel implements Serializable {
    private String token;

    @SerializedName("opt_out")
    private String optOut;

    public String getOptOut() {
        return optOut;
    }

    public String getToken() {
        return token;
    }

    /**
     * True whenever opt_out is present, even as an empty string; only null gives false.
     */
    public boolean isOptOut() {
        return optOut != null;
    }

    public void setOptOut(String optOut) {
        this.optOut = optOut;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
