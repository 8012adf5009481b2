package com.el.empregoligadobr.Utils;

/**
 * Keys of the analytics SDKs of this build. An empty key leaves that SDK off (see
 * Analytics.isAmplitudeEnabled and isMixpanelEnabled).
 */
public class Environment {

    public static String getAmplitudeKey() {
        return "";
    }

    public static String getMixpanelKey() {
        return "";
    }
}
