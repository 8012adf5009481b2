/*
 * Holds one token string that Gson reads and writes under the android_token key.
 */
package com.el.empregoligadobr.Models.Resources.Candidate.channels;

import com.google.gson.annotations.SerializedName;

public class AndroidToken {
    @SerializedName("android_token")
    private String androidToken;

    public String getAndroidToken() {
        return androidToken;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }
}
