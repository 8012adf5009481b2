/*
 * Accepts a password only by its length: five or more characters pass.
 */
package com.el.empregoligadobr.Utils.Validators

class PasswordValidator {

    companion object {
        fun isValid(password: String): Boolean {
            return password.length >= 5
        }
    }
}
