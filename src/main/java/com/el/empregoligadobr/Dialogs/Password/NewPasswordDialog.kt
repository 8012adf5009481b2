/*
 * Drives the form that sets a new password in a caller-supplied Dialog, using a temporary token
 * and a confirmation code stored in Preferences instead of the current password. Construction
 * loads the layout, finds the two fields and the send button, and reads the temporary token once.
 * Submitting checks the new password with PasswordValidator and against its confirmation. It then
 * sends the password with the code through AuthService.changePassword, and a success or a failed
 * request is reported through PrepareDialogs on the same dialog.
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
import com.el.empregoligadobr.Utils.GlobalFunctions
import com.el.empregoligadobr.Utils.Preferences
import com.el.empregoligadobr.Utils.PrepareDialogs
import com.el.empregoligadobr.Utils.Validators.PasswordValidator
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewPasswordDialog(context: Context, globalDialog: Dialog) : PasswordDialogInterface
{
    private var dialog: Dialog = globalDialog
    private val mContext: Context = context

    private lateinit var etNewPwd: TextInputLayout
    private lateinit var etConfirmPwd: TextInputLayout

    private lateinit var saveNewPword: TextView

    // This is read once at construction, so a token stored in Preferences after the object is
    // built is not used by it.
    private val token : String

    init
    {
        globalDialog.setContentView(R.layout.dialog_new_password)

        etNewPwd = dialog.findViewById(R.id.et_cpf_number)
        etConfirmPwd = dialog.findViewById(R.id.et_user_birthday)

        saveNewPword = dialog.findViewById(R.id.bt_send_data)

        token = Preferences.getString("el3_temporary_token_refresh")

        saveNewPword.setOnClickListener { submit() }
    }

    private fun getContent(layout: TextInputLayout): String
    {
        return layout.editText?.text.toString()
    }

    // Stops at the first failing rule. An invalid new password marks the first field; otherwise a
    // mismatch with the confirmation marks the second.
    private fun isFieldsValid(
            layout: TextInputLayout,
            confirmLayout: TextInputLayout
    ): Boolean
    {
        val newContent = getContent(layout)
        val confirmContent = getContent(confirmLayout)

        if (PasswordValidator.isValid(newContent) == false)
        {
            layout.error = mContext.getString(R.string.password_length)
            return false
        }
        else if ((newContent != confirmContent))
        {
            confirmLayout.error = mContext.getString(R.string.pwd_equal_confirm)
            return false
        }

        return true
    }

    // The new password is read from the field here rather than passed in. The stored confirmation
    // code fills the second NewPassword argument, the slot ChangePasswordDialog fills with the
    // current password.
    private fun requestChangePassword()
    {
        val service = AuthService()

        val code = Preferences.getString("el3_confirmation_code")
        val newPwd = getContent(etNewPwd)

        val newPassword = NewPassword(newPwd, code)

        service.changePassword(token, newPassword,object : Callback<NewUserToken>
        {
            override fun onFailure(call: Call<NewUserToken>, t: Throwable)
            {
                PrepareDialogs(dialog, null).showDefaultInfoDialog(mContext,
                    mContext.getString(R.string.request_error_title),
                    mContext.getString(R.string.request_error_msg))
            }

            override fun onResponse(call: Call<NewUserToken>,
                                    response: Response<NewUserToken>)
            {
                if (response.isSuccessful)
                {
                    PrepareDialogs(dialog, null).showDefaultInfoDialog(mContext,
                        mContext.getString(R.string.pwd_change_success_title),
                        mContext.getString(R.string.pwd_change_success_msg))
                }
            }

        })
    }

    // Shows nothing when GlobalFunctions.isValidContext rejects the dialog's context.
    fun show()
    {
        if ( GlobalFunctions.isValidContext(dialog.context) )
        {
            dialog.show()
        }
    }

    override fun submit()
    {
        if ( isFieldsValid(etNewPwd,etConfirmPwd) )
        {
            requestChangePassword()
        }
    }
}
