/*
 * Plain holder for a new password and a password, both mutable after construction.
 */
package com.el.empregoligadobr.Models.Resources.Auth

class NewPassword(new_password: String, password: String) {
    var new_password: String
    var password: String

    init {
        this.new_password = new_password
        this.password = password
    }
}
