/*
 * Holds the user-agent prefix string, which ends in the letter v.
 */
package com.el.empregoligadobr.Utils.Constants;

public class API {
    public static final String USER_AGENT = "EmpregoLigado-AndroidApp-v";
}
