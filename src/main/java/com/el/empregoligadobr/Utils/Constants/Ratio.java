/*
 * Holds one string code whose value is its field name in lowercase.
 */
package com.el.empregoligadobr.Utils.Constants;

public class Ratio {

    public static final String TO_COMBINE = "to_combine";
}
