/*
 * Handles phone-and-password sign-in for candidates, along with password reset and account
 * recovery. A login validates both fields and calls AuthService.login. On success it stores the
 * tokens, loads the candidate profile into Preferences, sends any saved notification token, and
 * goes to the jobs screen after a location-permission check. Forgot-password starts the SMS
 * retriever and then requests a reset. The confirmation code comes back through
 * startForgotPwdProcess, which runs loginCandidate in reset mode. The companion holds the most
 * recently created activity, and one shared Dialog is reused by the permission and info dialogs.
 */
package com.el.empregoligadobr.Activities.Chat

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.el.empregoligadobr.API.Services.AuthService
import com.el.empregoligadobr.API.Services.CandidateService
import com.el.empregoligadobr.Activities.Base.BaseActivity
import com.el.empregoligadobr.Activities.MainActivity
import com.el.empregoligadobr.Callbacks.AccountRecovery.AccountRecoveryInterface
import com.el.empregoligadobr.Models.AuthCandidate
import com.el.empregoligadobr.Models.Candidate
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics
import com.el.empregoligadobr.Utils.ErrorBundle
import com.el.empregoligadobr.Utils.GlobalFunctions
import com.el.empregoligadobr.Utils.Preferences
import com.el.empregoligadobr.Utils.PrepareDialogs
import com.el.empregoligadobr.Utils.StringUtils
import com.el.empregoligadobr.Utils.Validators.PasswordValidator
import com.el.empregoligadobr.Utils.Validators.PhoneValidator
import com.github.jksiezni.permissive.Permissive
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.android.synthetic.main.activity_login.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity() {

    /**
     * Created in onCreate and reused for every login and reset request.
     */
    lateinit var authService: AuthService
    lateinit var view: View
    lateinit var prepareDialogs: PrepareDialogs
    /**
     * One Dialog instance is shared by every PrepareDialogs built here, so only one of these
     * dialogs can be visible at a time.
     */
    lateinit var dialog: Dialog

    companion object {
        /**
         * Set only in onCreate, so calling getLoginActivity before the first onCreate throws
         * UninitializedPropertyAccessException. After the activity is recreated, it returns the
         * newest instance.
         */
        private lateinit var instance: LoginActivity
        fun getLoginActivity(): LoginActivity = instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inflated root is kept because the recovery failure callbacks use it as the anchor
        // for snackbars.
        view = LayoutInflater.from(this).inflate(R.layout.activity_login, null)
        setContentView(view)
        dialog = Dialog(this)
        prepareDialogs = PrepareDialogs(dialog, null)
        instance = this

        authService = AuthService()

        // The watcher formats the phone as the user types, which is why every read strips special
        // characters before validating or sending it.
        StringUtils.setPhoneTextWatcher(et_phone)

        btn_login.setOnClickListener {
            // validationFields sets errors on both fields before returning, so a bad phone and a
            // bad password are both flagged in one tap.
            if (validationFields(et_phone, et_pwd)) {
                loginCandidate(StringUtils.getStringWithoutSpecialChars(et_phone.getContent()), et_pwd.getContent())
            }
        }

        btn_forgot_pass.setOnClickListener {
            val phone = StringUtils.getStringWithoutSpecialChars(et_phone.getContent())
            // Only the phone is checked here, because the reset path ignores the password field.
            if (PhoneValidator.isValid(phone)) {
                startSMSRetriver()
            } else {
                et_phone.error = getString(R.string.phone_required_msg)
                PrepareDialogs(dialog, null).showDefaultInfoDialog(this, getString(R.string.phone_invalid_title), getString(R.string.phone_invalid_msg))
            }
        }

        btn_account_recovery.setOnClickListener {
            analytics.trackEvent("Show Recovery Account Dialog")
            PrepareDialogs(dialog, null).showAccountRecoveryDialog(this, object : AccountRecoveryInterface {
                override fun executeNotExits() {
                    val toast = Toast.makeText(this@LoginActivity, getString(R.string.no_candidate_exits), Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }

                override fun executeAccountExits(candidateResource: CandidateResource) {
                    // The lookup answers asynchronously, so the dialog is skipped if the activity
                    // is already finishing.
                    if (!isFinishing) {
                        analytics.trackEventWithPropertyAndValue("Account Exists", "email_and_phone", "${candidateResource.email}, ${candidateResource.phone}")
                        prepareDialogs.showCpfAlreadyRegisteredDialog(this@LoginActivity, candidateResource) {
                            when(it) {
                                // Only the no-access contact option is acted on; any other id from
                                // the dialog is ignored.
                                R.id.tv_contact_no_access -> GlobalFunctions.openAccountRecover(this@LoginActivity, candidateResource)
                            }
                        }
                    }
                }

                override fun executeAccountCPFExists() {
                    showAlreadyExistCpfDialog()
                }

                override fun executeFailure(call: Call<Candidate>, thr: Throwable) {
                    val errorBundle = ErrorBundle.adapt(thr)
                    PrepareDialogs.hideProgressDialog()
                    // The comparison ignores case, so any casing of the timeout marker picks the
                    // timeout snackbar over the generic creation error.
                    if (errorBundle.appMessage.equals("socket_timout", true)) {
                        SnackBarErrorMessagesProvider.showMessage(view, "socket_timout")
                    } else {
                        SnackBarErrorMessagesProvider.showMessage(view, "create_candidate")
                    }
                    GlobalFunctions.handleNetworkException(this@LoginActivity, prepareDialogs, thr)
                }
                override fun executeTimeout() {
                    SnackBarErrorMessagesProvider.showMessage(view, "socket_timout")
                }
            })
        }
    }

    private fun showJobs() {
        // With location already granted the user goes straight to the jobs screen; otherwise an
        // explanation dialog comes first.
        if (Permissive.checkPermission(this, ACCESS_FINE_LOCATION)) {
            goToJobsScreen()
        } else {
            showPermissionDialog()
        }
    }

    private fun goToJobsScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        // finishAffinity clears this activity and the ones below it in the task, so Back does not
        // return to login.
        finishAffinity()
    }

    private fun validationFields(phone: EditText, pwd: TextInputLayout): Boolean {
        var isValidate = true
        if (!PhoneValidator.isValid(StringUtils.getStringWithoutSpecialChars(et_phone.getContent()))) {
            phone.error = getString(R.string.phone_invalid_error)
            isValidate = false
        }
        // PasswordValidator's rules decide the limit; the error text only names a length
        // requirement.
        if (!PasswordValidator.isValid(pwd.getContent())) {
            pwd.error = getString(R.string.password_length)
            isValidate = false
        }
        return isValidate
    }

    private fun askPermissionLocation() {
        // Granting opens the jobs screen, and refusing shows the denied dialog, which can ask
        // again.
        Permissive.Request(ACCESS_FINE_LOCATION)
            .whenPermissionsGranted {
                goToJobsScreen()
            }
            .whenPermissionsRefused {
                preparePermissionDeniedDialog()
            }
            .execute(this)
    }

    private fun showAlreadyExistCpfDialog() {
        val toast = Toast.makeText(this, getString(R.string.already_exist_cpf_msg), Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun showPermissionDialog() {
        prepareDialogs.permissionDialog {
            // The shared dialog is dismissed before branching, because askPermissionLocation and
            // preparePermissionDeniedDialog reuse the same Dialog.
            dialog.dismiss()
            when(it) {
                R.id.bt_permision_granted -> askPermissionLocation()
                R.id.bt_permission_denied -> preparePermissionDeniedDialog()
            }
        }
        dialog.show()
    }

    private fun preparePermissionDeniedDialog() {
        // Only the grant button retries the request; any other button just closes the dialog and
        // leaves the user on this screen.
        prepareDialogs.permissionDeniedDialog {
            dialog.dismiss()
            when(it) {
                R.id.bt_permision_granted -> askPermissionLocation()
            }
        }
        dialog.show()
    }

    /**
     * The same request serves normal login (phone plus password) and reset mode (phone plus SMS
     * confirmation code). isResetPwdFlow picks what happens with a successful body.
     */
    fun loginCandidate(phone: String, confirmationCode: String, isResetPwdFlow: Boolean = false) {
        val loginResource = LoginResource(phone, confirmationCode)
        PrepareDialogs.showProgressDialog(this)

        authService.login(loginResource, object : Callback<AuthCandidate> {
            override fun onFailure(call: Call<AuthCandidate>, thr: Throwable) {
                GlobalFunctions.handleNetworkException(this@LoginActivity, prepareDialogs, thr)
            }

            override fun onResponse(call: Call<AuthCandidate>, resp: Response<AuthCandidate>) {
                PrepareDialogs.hideProgressDialog()
                if (resp.isSuccessful) {
                    analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Phone")
                    // In reset mode the session is not persisted. Only a temporary refresh token
                    // and the code are saved, for use by the new-password dialog.
                    if (isResetPwdFlow) {
                        resp.body()?.let {
                            Preferences.addString("el3_temporary_token_refresh", it.token)
                            Preferences.addString("el3_confirmation_code", confirmationCode)
                            prepareDialogs.showNewPasswordDialog(this@LoginActivity) } // Show Dialog
                    } else {
                        // The AppsFlyer user id is set only when the body carries a candidate id,
                        // but the login event is tracked in either case.
                        resp.body()?.resource?.id?.let { candidateId ->
                            AppsFlyerAnalytics.setUserID(candidateId.toString(), this@LoginActivity)
                        }
                        AppsFlyerAnalytics.loginEvent()
                        persistAuthToken(resp)
                    }
                }

                // This check is separate from the success branch. A 401 shows the invalid-login
                // dialog, while other error codes such as 500 only close the progress dialog.
                if (resp.code() == 401) { // Unauthorized access
                    PrepareDialogs(dialog, null).showDefaultInfoDialog(this@LoginActivity, getString(R.string.login_invalid_title), getString(R.string.login_invalid_msg))
                }
            }
        })
    }

    private fun requestNewPassword() {
        // Request Permission Receive and Read SMS
        val login = LoginResource()
        login.phone = StringUtils.getStringWithoutSpecialChars(et_phone.getContent())
        // SMS permission is requested and the loading dialog shown before the call, so both are in
        // place while the code is awaited.
        GlobalFunctions.requestPermissionSMS(this)
        PrepareDialogs.showCustomProgressDialog(this, getString(R.string.sms_code_loading))
        authService.forgetPassword(login, object : Callback<AuthCandidate> {
            override fun onFailure(call: Call<AuthCandidate>, thr: Throwable) {
                PrepareDialogs.hideProgressDialog()
                val errBundle = ErrorBundle.adapt(thr)
                PrepareDialogs.hideProgressDialog()
                // A timeout is reported to Crashlytics instead of being shown; the user only sees
                // the loading dialog close.
                if (errBundle.appMessage.equals("socket_timout", true)) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Chat: SMS Recovery Account Timeout"))
                } else {
                    GlobalFunctions.handleNetworkException(this@LoginActivity, prepareDialogs, thr)
                }
            }
            // An unsuccessful response only closes the loading dialog. The reset only continues when
            // startForgotPwdProcess receives a confirmation code.
            override fun onResponse(call: Call<AuthCandidate>, resp: Response<AuthCandidate>) {
                // A successful response leaves the loading dialog open, since the flow is still
                // waiting for the SMS code.
                if (!resp.isSuccessful) {
                    PrepareDialogs.hideProgressDialog()
                }
            }
        })
    }

    private fun persistAuthToken(resp: retrofit2.Response<AuthCandidate>) {
        // If the body is null, nothing is stored and no navigation happens, so the user stays on
        // the login screen.
        resp.body()?.let { authModel ->
            Preferences.storeLoginCandidate(authModel.token, authModel.resource)
            Preferences.storeTokenRefresh(authModel.refresh)
            // Marks the user as no longer a first-time visitor now that a session exists.
            Preferences.setUserVisit(false)
            // This starts the profile fetch and also moves on to the jobs flow, so it must run
            // after the tokens above are stored.
            storeCandidateInfoPreferences()
            val tokenNotification = Preferences.getTokenNotification()
            // The notification token is sent only if one was saved earlier. An empty or missing
            // value skips the call.
            if(!tokenNotification.isNullOrEmpty())
                updateFCMToken(tokenNotification)
        }
    }

    /**
     * The retriever starts before the reset request, so it is already listening when the SMS with
     * the code arrives. If it fails to start, the error is logged and the new password is still
     * requested.
     */
    private fun startSMSRetriver() {
        val client = SmsRetriever.getClient(this)
        val task: Task<Void> = client.startSmsRetriever()
        // Both the success and failure listeners call requestNewPassword, so the reset is
        // requested either way.
        task.addOnSuccessListener { requestNewPassword(); Log.i("SMSRetriver", "Request new password and wait") }
        task.addOnFailureListener { e -> e.message?.let { Log.e("SMSRetriver", it) }; requestNewPassword() }
    }

    fun startForgotPwdProcess(confirmationCode: String) {
        // The phone is re-read from the field, so editing it while the SMS is pending changes
        // which number the reset login uses.
        val mPhoneNumber = StringUtils.getStringWithoutSpecialChars(et_phone.getContent())
        loginCandidate(mPhoneNumber, confirmationCode,true)
    }

    private fun storeCandidateInfoPreferences() {
        val candidateService = CandidateService()
        // The profile is fetched in the background. Its values land in Preferences whenever the
        // response arrives, which may be after navigation.
        candidateService.showCandidate(object : Callback<Candidate> {
            override fun onFailure(call: Call<Candidate>, t: Throwable) {
                GlobalFunctions.handleNetworkException(this@LoginActivity, prepareDialogs, t)
            }
            override fun onResponse(call: Call<Candidate>, response: Response<Candidate>) {
                if (response.isSuccessful) {
                    // A successful response with no candidate resource leaves every stored profile
                    // value unchanged.
                    val objResource = response.body()?.candidateResource ?: return
                    Preferences.addString("el3_user_id", objResource.user_id)
                    Preferences.addString("el3_candidate_origin", response.body()?.candidateResource?.origin)
                    // A null document leaves the document flag as it was. An empty string marks
                    // the user as having no document, and any other length marks it as present.
                    objResource.document?.length?.let { documentLength ->
                        when (documentLength) {
                            0 -> Preferences.setUserWithoutDocument()
                            else -> Preferences.setUserHasDocument()
                        }
                    }

                    // Each interest is appended with a trailing comma to whatever is already
                    // stored. For example, a stored "3," plus positions 5 and 8 gives "3,5,8,", so
                    // repeated logins keep adding entries.
                    objResource.interests?.forEach {
                        val positionString = Preferences.getString("el3_position")
                        val categoryString = Preferences.getString("el3_category")
                        Preferences.addString("el3_position", "$positionString${it.position},")
                        Preferences.addString("el3_category", "$categoryString${it.category},")
                    }
                    // This only ever sets the flag to true; an empty video URL does not clear an
                    // earlier true.
                    if(!objResource.video_url.isNullOrEmpty())
                    {
                        Preferences.setBoolean("el3_has_video_presentation", true)
                    }
                    Preferences.addString("el3_name", objResource.name)

                    // Coordinates are stored as strings and only when the address has them.
                    objResource.addressApplicant?.coordinatesApplicant?.let {
                        Preferences.addString("el3_latitude", it.latitude.toString())
                        Preferences.addString("el3_longitude", it.longitude.toString())
                    }
                }
            }
        })
        // Called right after the fetch is queued, not inside its callback, so navigation never
        // waits for the profile to arrive.
        showJobs()
    }

    private fun updateFCMToken(token: String) {
        val candidateService = CandidateService()
        val androidToken = AndroidToken()
        androidToken.setAndroidToken(token)
        // A failure is only logged, and the response is ignored; login goes ahead whatever the
        // outcome.
        candidateService.setToken(androidToken, object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    t.message?.let { Log.e("RefreshFCMToken", it) }
                }
                override fun onResponse(call: Call<Void>, response: Response<Void>) {}
            })
    }

    /**
     * If the layout has no EditText, the safe call yields null, and toString turns it into the
     * text "null" rather than an empty string.
     */
    fun TextInputLayout.getContent() : String = this.editText?.text.toString()

    fun EditText.getContent(): String = this.text.toString()

}
