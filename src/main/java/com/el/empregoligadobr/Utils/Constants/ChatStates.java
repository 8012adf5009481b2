/*
 * Integer codes 0 to 3, one per required-input chat state, each value distinct.
 */
package com.el.empregoligadobr.Utils.Constants;

public class ChatStates {
    public static final int PHONE_REQUIRED = 0;
    public static final int PASSWORD_REQUIRED = 1;
    public static final int CEP_REQUIRED = 2;
    public static final int NAME_REQUIRED = 3;
}
