/*
 * Drives a change-password form inside a Dialog the caller supplies. Construction loads the form
 * layout into that dialog, finds the three password fields and two buttons, and wires the buttons.
 * Submitting validates the fields in a fixed order. Only when every check passes does it send the
 * current and new passwords, with the stored "el3_token", through AuthService. The server's reply,
 * or a failure to reach it, is reported through PrepareDialogs built on the same dialog, and
 * callers construct the object and then call show.
 */
package com.el.empregoligadobr.Dialogs.Password

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.el.empregoligadobr.API.Services.AuthService
import com.el.empregoligadobr.Dialogs.Password.Interfaces.PasswordDialogInterface
import com.el.empregoligadobr.Models.Resources.Auth.NewPassword
import com.el.empregoligadobr.Models.Resources.Auth.NewUserToken
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Preferences
import com.el.empregoligadobr.Utils.PrepareDialogs
import com.el.empregoligadobr.Utils.Validators.PasswordValidator
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordDialog(context : Context, globalDialog : Dialog) : PasswordDialogInterface
{
    // The caller's Dialog holds the form and is also handed to PrepareDialogs for the result
    // messages.
    private var dialog : Dialog = globalDialog
    private val mContext : Context = context

    private lateinit var etCurrentPwd : TextInputLayout
    private lateinit var etNewPwd : TextInputLayout
    private lateinit var etConfirmPwd : TextInputLayout

    private lateinit var btCancel     : TextView
    private lateinit var btSubmitChangePwd  : TextView

    init
    {
        // The layout must be set before the findViewById calls below, which look the views up in
        // it. Every lateinit field is assigned here, so methods called after construction can use
        // them.
        globalDialog.setContentView(R.layout.dialog_change_password)

        etCurrentPwd     = dialog.findViewById(R.id.et_current_pwd)
        etNewPwd         = dialog.findViewById(R.id.et_cpf_number)
        etConfirmPwd     = dialog.findViewById(R.id.et_user_birthday)

        btCancel         = dialog.findViewById(R.id.bt_cancel)
        btSubmitChangePwd     = dialog.findViewById(R.id.bt_submit_change_pwd)

        btCancel.setOnClickListener { dialog.dismiss() }
        btSubmitChangePwd.setOnClickListener    { submit() }
    }

    // Assigning empty text hides any message left from an earlier submit, so only the rule that
    // fails now is shown.
    private fun cleanErrors()
    {
        etCurrentPwd.error = ""
        etNewPwd.error = ""
        etConfirmPwd.error = ""
    }

    private fun getContent(layout : TextInputLayout) : String
    {
        return layout.editText?.text.toString()
    }

    // Checks stop at the first failure and mark only that field. The order is: the current
    // password with PasswordValidator, the new one with PasswordValidator, new against
    // confirmation, then new against current. For example, if both pass the validator and the new
    // password equals its confirmation but also equals the current one, the error lands on the
    // new-password field.
    private fun isFieldsValid
    (
        currentLayout : TextInputLayout,
        newLayout : TextInputLayout,
        confirmLayout : TextInputLayout
    )
    : Boolean
    {
        val currentContent = getContent(currentLayout)
        val newContent = getContent(newLayout)
        val confirmContent = getContent(confirmLayout)

        cleanErrors()

        if ( PasswordValidator.isValid(currentContent) == false )
        {
            currentLayout.error = mContext.getString(R.string.password_length)
            return false
        }
        else if ( PasswordValidator.isValid(newContent) == false )
        {
            newLayout.error = mContext.getString(R.string.password_length)
            return false
        }
        else if ( newContent != confirmContent )
        {
            confirmLayout.error = mContext.getString(R.string.pwd_equal_confirm)
            return false
        }
        else if ( newContent == currentContent )
        {
            newLayout.error = mContext.getString(R.string.pwd_diff_current)
            return false
        }

        return true
    }

    // NewPassword receives the new password first and the current one second. The token is read
    // from Preferences on every request.
    private fun requestChangePassword(newPassword: String,currentPassword: String)
    {
        val service = AuthService()

        val password = NewPassword(newPassword, currentPassword)

        service.changePassword(Preferences.getString("el3_token"),password,object : Callback<NewUserToken>
        {
            // Runs when no response arrives, such as on a network error, and shows the generic
            // request error.
            override fun onFailure(call: Call<NewUserToken>, t: Throwable)
            {
                PrepareDialogs(dialog, null).showDefaultInfoDialog(mContext,
                    mContext.getString(R.string.request_error_title),
                    mContext.getString(R.string.request_error_msg))
            }

            override fun onResponse(call: Call<NewUserToken>,
                response: Response<NewUserToken>)
            {
                if ( response.isSuccessful )
                {
                    PrepareDialogs(dialog, null)
                        .showDefaultInfoDialog(mContext,
                        mContext.getString(R.string.pwd_change_success_title),
                        mContext.getString(R.string.pwd_change_success_msg))
                }

                // A 401 reply is shown with the pwd_change_denied_msg text rather than the generic
                // request error text.
                if ( response.code() == 401 )
                {
                    PrepareDialogs(dialog, null)
                        .showDefaultInfoDialog(mContext,
                        mContext.getString(R.string.request_error_title),
                        mContext.getString(R.string.pwd_change_denied_msg))
                }
            }

        })
    }

    fun show()
    {
        dialog.show()
    }

    override fun submit()
    {
        // Contents are read here only to pass them on; isFieldsValid reads the same fields again.
        val currentContent = getContent(etCurrentPwd)
        val newContent = getContent(etNewPwd)

        if ( isFieldsValid(etCurrentPwd,etNewPwd,etConfirmPwd) )
        {
            requestChangePassword(newContent,currentContent)
        }
    }
}
