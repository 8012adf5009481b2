/*
 * Declares one no-argument submit() callback for implementers to handle a submission.
 */
package com.el.empregoligadobr.Dialogs.Password.Interfaces

interface PasswordDialogInterface {
    fun submit()
}
