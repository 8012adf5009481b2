/*
 * Builds an opt_out object with one nullable Boolean per channel, unlike the channel classes,
 * which read opt_out as a string. It has setters only.
 */
package com.el.empregoligadobr.Models.Resources.Candidate.channels;

import com.google.gson.annotations.SerializedName;

public class OptOutChannels {
    public static class OptOut {
        private Boolean android;
        private Boolean sms;
        private Boolean whatsapp;

        /**
         * All three start null, and Gson leaves null fields out by default, so only channels set
         * afterwards are written.
         */
        public OptOut() {
            this.android = null;
            this.sms = null;
            this.whatsapp = null;
        }

        public void setAndroid(Boolean android) {
            this.android = android;
        }

        public void setSMS(Boolean sms) {
            this.sms = sms;
        }

        public void setWhatsapp(Boolean whatsapp) {
            this.whatsapp = whatsapp;
        }
    }

    @SerializedName("opt_out")
    private OptOut optOut;

    public void setOptOut(OptOut optOut) {
        this.optOut = optOut;
    }
}
