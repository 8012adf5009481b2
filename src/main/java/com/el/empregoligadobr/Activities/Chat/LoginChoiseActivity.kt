/*
 * Lets a candidate sign in with Facebook or open password login, then routes them to chat signup
 * or the jobs screen. A successful Facebook login fetches the Graph "me" id and passes it to
 * loginCandidateFacebook. The server then either returns a session, which loginSuccessRequest
 * stores before fetching the profile and sending the notification token, or the user is sent to
 * signup. The profile callback fills Preferences and calls showJobs, which opens MainActivity only
 * once location permission is granted. dialog and prepareDialogs are created in onCreate and
 * shared by every dialog method.
 */
package com.el.empregoligadobr.Activities.Chat

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.el.empregoligadobr.API.Services.AuthService
import com.el.empregoligadobr.API.Services.CandidateService
import com.el.empregoligadobr.Activities.Base.BaseActivity
import com.el.empregoligadobr.Activities.MainActivity
import com.el.empregoligadobr.Models.AuthCandidate
import com.el.empregoligadobr.Models.Candidate
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.GlobalFunctions
import com.el.empregoligadobr.Utils.Preferences
import com.el.empregoligadobr.Utils.PrepareDialogs
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.github.jksiezni.permissive.Permissive
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginChoiseActivity : BaseActivity() {

    /**
     * Receives the Facebook SDK results forwarded from onActivityResult and delivers them to the
     * callback registered on the login button.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Both are set in onCreate, and prepareDialogs is constructed with this dialog. Each dialog
     * method configures through prepareDialogs, then shows dialog.
     */
    private var prepareDialogs: PrepareDialogs? = null
    private var dialog: Dialog? = null

    private fun askPermissionLocation() {
        // A grant goes straight to the jobs screen. A refusal opens the denied dialog, whose grant
        // button calls this method again, so the user can retry any number of times.
        Permissive.Request(Manifest.permission.ACCESS_FINE_LOCATION).whenPermissionsGranted {
            goToJobsScreen()
        }.whenPermissionsRefused {
            preparePermissionDeniedDialog()
        }.execute(this)
    }

    private fun goToChatScreen() {
        val intent = Intent(this, WelcomeChatActivity::class.java)
        intent.putExtra("chattype", "findjob")
        startActivity(intent)
    }

    private fun goToJobsScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        // finishAffinity closes this activity and those below it in the task, so back from
        // MainActivity does not return to the login flow.
        finishAffinity()
    }

    private fun preparePermissionDeniedDialog() {

        if (prepareDialogs != null) {

            prepareDialogs!!.permissionDeniedDialog { idButton ->

                if (dialog != null) {
                    dialog!!.dismiss()
                }

                when (idButton) {
                    R.id.bt_permision_granted -> askPermissionLocation()
                }

            }

        }

        if (dialog != null) {
            dialog!!.show()
        }
    }

    private fun showJobs() {

        // Skips the explanatory dialog when the permission is already granted.
        if (Permissive.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            goToJobsScreen()
        } else {
            showPermissionDialog()
        }

    }

    private fun showPermissionDialog() {

        if (prepareDialogs != null) {

            prepareDialogs!!.permissionDialog { idButton ->

                if (dialog != null) {
                    dialog!!.dismiss()
                }

                when (idButton) {
                    R.id.bt_permision_granted -> askPermissionLocation()
                    // Denying does not end the flow; it opens the second dialog, which offers
                    // another request.
                    R.id.bt_permission_denied -> preparePermissionDeniedDialog()
                }

            }

        }

        if (dialog != null) {
            dialog!!.show()
        }
    }

    private fun storeCandidateInfoPreferences() {

        val candidateService = CandidateService()

        candidateService.showCandidate(object : Callback<Candidate?> {

            override fun onResponse(call: Call<Candidate?>, response: Response<Candidate?>) {
                if (response.isSuccessful) {

                    // A missing body or resource returns silently, so showJobs is not reached and
                    // the user stays on this screen.
                    val candidate = response.body() ?: return

                    val resource = candidate.candidateResource ?: return

                    Preferences.addString("el3_user_id", resource.user_id)

                    Preferences.addString("el3_candidate_origin", candidate.candidateResource.origin)

                    //identifiying document
                    val document = resource.document
                    if (document.isEmpty()) {
                        Preferences.setUserWithoutDocument()
                    } else {
                        Preferences.setUserHasDocument()
                    }


                    val interestList: List<InterestCandidate> = resource.interests

                    // Each pass rereads the stored strings and appends with a trailing comma, so
                    // stored "3," plus position 5 becomes "3,5,". Categories follow in the same
                    // order.
                    for (items in interestList) {

                        var positions = Preferences.getString("el3_position")

                        var category = Preferences.getString("el3_category")

                        positions += items.position.toString() + ","

                        category += items.category.toString() + ","

                        Preferences.addString("el3_position", positions)

                        Preferences.addString("el3_category", category)

                    }

                    Preferences.addString("el3_name", resource.name)

                    val candidateCoordinatieEntries = resource.addressApplicant.coordinatesApplicant
                    // Coordinates are optional; when absent, the existing latitude and longitude
                    // entries are left as they were.
                    if (candidateCoordinatieEntries != null) {
                        Preferences.addString("el3_latitude", candidateCoordinatieEntries.latitude.toString())

                        Preferences.addString("el3_longitude", candidateCoordinatieEntries.longitude.toString())
                    }

                    analytics.login(candidate)

                    // Navigation comes only after all the preferences above are written.
                    showJobs()

                }
            }

            override fun onFailure(call: Call<Candidate?>, t: Throwable) {

                GlobalFunctions.handleNetworkException(this@LoginChoiseActivity, prepareDialogs, t)

            }

        })

    }

    private fun updateFCMToken(token: String) {

        val candidateService = CandidateService()

        val tokenAndroidResource = AndroidToken()
        tokenAndroidResource.androidToken = token

        candidateService.setToken(tokenAndroidResource, object : Callback<Void?> {

            // The reply is ignored. Only a failure that has a message is logged, because Log.e
            // needs a non-null string.
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                if (t.message != null) {
                    Log.e("RefreshFCMToken", t.message!!)
                }
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Without this forwarding the Facebook SDK cannot deliver the login outcome to the
        // callback registered in the click listener.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_choise)
        // The theme-aware getColor(int, Theme) exists from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= 23) {
            window.statusBarColor = resources.getColor(R.color.transparent_black,theme)
        }

        dialog = Dialog(this)

        prepareDialogs = PrepareDialogs(dialog, null)

         val logindfb = findViewById<LoginButton>(R.id.bt_facebook_chat)
        logindfb.setOnClickListener {
            analytics.trackEvent("FB Connect Button")
            // Permissions and callback are set inside the click listener, so they are applied
            // again on every tap.
            logindfb.setPermissions("public_profile, email" )
            logindfb.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult?) {
                // Several profile fields are requested, but only the id is read and used as the
                // login key. Any error reading it is recorded in Crashlytics and the login stops
                // there.
                val request = GraphRequest.newMeRequest(
                    loginResult?.accessToken,
                    GraphRequest.GraphJSONObjectCallback { `object`, response ->

                        try {

                            val id = `object`.getString("id")

                            loginCandidateFacebook(id)

                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    })
                val parameters = Bundle()
                parameters.putString("fields", "id,name,email,gender,birthday")
                request.parameters = parameters
                request.executeAsync()
            }

                // Cancel and error leave the user on this screen with no message.
                override fun onCancel() {

            }

            override fun onError(exception: FacebookException?) {

            }

        })
        }
        findViewById<TextView>(R.id.logind_password).setOnClickListener {
            startActivity(Intent(this@LoginChoiseActivity, LoginActivity::class.java))
        }

    }

    fun loginCandidateFacebook(id: String) {

        val loginCandidate = LoginResource(id)
        // The Facebook id is saved before the request, so it is kept whether or not the account
        // exists.
        Preferences.addString("el3_facebook_id", id)

        val authService = AuthService()

        authService.facebookLogin(loginCandidate, object : Callback<AuthCandidate?> {

            override fun onResponse(call: Call<AuthCandidate?>, response: Response<AuthCandidate?>) {

                // A success with both a token and a resource id logs in. A success missing either,
                // or any code below 500 such as 404, counts as an unknown Facebook user and starts
                // signup. Codes of 500 and above show a generic error dialog.
                if (response.isSuccessful) {
                    if (response.body()?.token != null && response.body()?.resource?.id != null) {
                        //Report a successful Facebook login
                        analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook")
                        loginSuccessRequest(response)
                    } else {
                        findMyJob()
                    }
                } else if (response.code() < 500) {
                    findMyJob()
                } else {
                    prepareDialogs?.showDefaultInfoDialog(this@LoginChoiseActivity, getString(R.string.ops_title), getString(R.string.default_error_message))
                }

            }

            override fun onFailure(call: Call<AuthCandidate?>, t: Throwable) {
                GlobalFunctions.handleNetworkException(this@LoginChoiseActivity, prepareDialogs, t)
            }

        })

    }

    /**
     * Sets the new-user flag before opening the chat signup with chattype findjob.
     */
    fun findMyJob() {
        //User not found through facebook id

        Preferences.addInt("el3_new_user", 1)

        analytics.trackEvent("Start Signup")

        goToChatScreen()
    }

    fun loginSuccessRequest(response: Response<AuthCandidate?>) {
        // Rechecks the response itself, so a response without a resource id stores nothing.
        if (response.isSuccessful && response.body()?.resource?.id != null) {

            val token = response.body()?.token
            val refresh = response.body()?.refresh

            Preferences.storeLoginCandidate(token, response.body()?.resource)

            Preferences.storeTokenRefresh(refresh)
            Preferences.setUserVisit(false)

            // The profile request and the token update run asynchronously and independently; only
            // the profile callback leads on to navigation.
            storeCandidateInfoPreferences()

            //pegando o token de notificação que foi salvo
            val token2 = Preferences.getTokenNotification()

            // Sends the notification token saved earlier in preferences to the server for the
            // candidate who just logged in.
            updateFCMToken(token2)

        }
    }

}
