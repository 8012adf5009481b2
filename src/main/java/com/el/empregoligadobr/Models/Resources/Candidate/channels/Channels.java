/*
 * Groups the candidate's per-channel opt-out states, read from the android, sms and whatsapp keys
 * and held by CandidateResource.
 */
package com.el.empregoligadobr.Models.Resources.Candidate.channels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channels implements Serializable {
    /**
     * Any of the three fields is null when its key is absent, so callers must check it before
     * calling isOptOut.
     */
    @SerializedName(value = "android")
    private AndroidChannel androidChannel;

    @SerializedName(value = "sms")
    private SMSChannel smsChannel;

    @SerializedName(value = "whatsapp")
    private WhatsappChannel whatsappChannel;

    public AndroidChannel getAndroidChannel() {
        return androidChannel;
    }

    public SMSChannel getSmsChannel() {
        return smsChannel;
    }

    public WhatsappChannel getWhatsappChannel() {
        return whatsappChannel;
    }

    public void setAndroidChannel(AndroidChannel androidChannel) {
        this.androidChannel = androidChannel;
    }

    public void setSmsChannel(SMSChannel smsChannel) {
        this.smsChannel = smsChannel;
    }

    public void setWhatsappChannel(WhatsappChannel whatsappChannel) {
        this.whatsappChannel = whatsappChannel;
    }
}
