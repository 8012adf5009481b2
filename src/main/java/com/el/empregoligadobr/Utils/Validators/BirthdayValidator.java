/*
 * Reports whether a string has length zero; null throws NullPointerException.
 */
package com.el.empregoligadobr.Utils.Validators;

public class BirthdayValidator {

    public static boolean isBlank(String array) {
        return array.isEmpty();
    }
}
