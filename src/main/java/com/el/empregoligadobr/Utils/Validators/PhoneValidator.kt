/*
 * Accepts a phone string only when it has exactly eleven characters, whatever those characters
 * are.
 */
package com.el.empregoligadobr.Utils.Validators

class PhoneValidator {
    companion object {
        fun isValid(phone: String): Boolean {
            // [XX]-[XXXXX]-[XXXX]
            return phone.length == 11
        }
    }
}
