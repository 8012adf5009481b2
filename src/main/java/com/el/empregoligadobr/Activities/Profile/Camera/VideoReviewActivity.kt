/*
 * Plays a recorded video back for review, looping it with playback controls, and lets the user
 * either discard it or upload it. Upload runs as three steps chained through callbacks: send the
 * file, watch the server's processing status for the returned id, then accept that id. Each step
 * replaces the progress dialog text, and a failure hides it and opens an error dialog. A
 * successful accept sets two Preferences flags and offers a return to the main screen, while
 * deleting clears the saved video path and closes this screen.
 */
package com.el.empregoligadobr.Activities.Profile.Camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import android.app.Dialog

import androidx.appcompat.app.AppCompatActivity

import com.el.empregoligadobr.API.Services.CandidateService
import com.el.empregoligadobr.Activities.MainActivity
import com.el.empregoligadobr.Models.Resources.VideoCandidate
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Analytics.Analytics
import com.el.empregoligadobr.Utils.ConnectivityMonitor
import com.el.empregoligadobr.Utils.GlobalFunctions
import com.el.empregoligadobr.Utils.Preferences
import com.el.empregoligadobr.Utils.PrepareDialogs

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoReviewActivity : AppCompatActivity() {

    /**
     * Log tag for the status observer's verbose messages.
     */
    val TAG = "VideoReviewActivity"
    private lateinit var videoPath: String
    /**
     * Holds this activity so that code inside anonymous Retrofit and Rx callbacks, where `this`
     * means the callback object, can anchor dialogs to the activity.
     */
    private lateinit var videoReviewActivity: VideoReviewActivity
    /**
     * Built once in onCreate and passed only to the network exception handler when the upload call
     * fails.
     */
    private lateinit var prepareDialogs: PrepareDialogs

    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_review)

        val mediaController = MediaController (this)
        videoReviewActivity = this
        prepareDialogs = PrepareDialogs(Dialog(this), null)

        val bundle = intent.extras

        if(bundle != null)  {

            // The string template turns a missing extra into the text "null" rather than a null
            // value. videoPath is set only here, so the later upload needs an intent that carries
            // extras.
            videoPath = "${bundle.getString("videoPath")}"
            findViewById<TextView>(R.id.tv_video_size).text = bundle.getString("fileSize")
            findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse(videoPath))

        }
        analytics = Analytics(this)

        // Once the player is ready, the controller is anchored to the view and shown for 50000 ms,
        // and playback restarts from position 0.
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener() { mp ->
            mediaController.setAnchorView(findViewById<VideoView>(R.id.videoView))
            mediaController.show(50000)
            mp.seekTo(0)
            mp.start()
        }

        // Loop the preview
        findViewById<VideoView>(R.id.videoView).setOnCompletionListener { mp ->
            mp.seekTo(0)
            mp.start()
        }

        // The progress dialog opens before the connectivity check, so on a poor connection the
        // warning appears while progress is already up.
        findViewById<TextView>(R.id.btn_send_video).setOnClickListener {
            PrepareDialogs.showProgressDialogCustomNoCanceledOnTouch(
                this,
                getString(R.string.uploading_video)
            )
            val candidateService = CandidateService()

            // On a poor connection the upload waits until the user answers the warning, because it
            // starts only from the dialog callback.
            if (ConnectivityMonitor.isBadConnectivity(this)) {
                val dialog = Dialog(this)
                dialog.setCanceledOnTouchOutside(false)
                PrepareDialogs(dialog, null).showDefaultInfoCallbackDialog(
                    this,
                    this.getString(R.string.video_connection_title),
                    this.getString(R.string.video_connection_description)
                ) {
                    uploadVideo(candidateService)
                }
            } else {
                uploadVideo(candidateService)
            }
        }


                // Delete asks for confirmation, and the id of the pressed button decides whether
                // to cancel or discard.
                findViewById<TextView>(R.id.btn_delete_video).setOnClickListener{
                        val dialog = Dialog(this)
                        PrepareDialogs(dialog, null).confirmDeleteVideo {
                        when (it) {
                            R.id.bt_cancel_exit -> dialog.dismiss()
                            R.id.bt_confirm_exit -> {
                                // Clears the saved video path before this screen finishes.
                                Preferences.saveVideoPath(null)
                                videoReviewActivity.finish()
                            }
                        }
                    }
                    dialog.show()
                }

        // The controller is attached here, but it only becomes visible once the prepared listener
        // anchors and shows it.
        findViewById<VideoView>(R.id.videoView).setMediaController(mediaController)
        }


    /**
     * Step one sends the file at videoPath. A successful response triggers the status check for
     * the returned id, and acceptVideo continues from there.
     */
    private fun uploadVideo(candidateService: CandidateService) {
        candidateService.uploadVideo(this@VideoReviewActivity, Uri.parse(videoPath), object : Callback<VideoCandidate> {

            override fun onResponse(call: Call<VideoCandidate>, response: Response<VideoCandidate>) {
                if (response.isSuccessful) {
                    analytics.trackEvent("Presentation Video Uploaded")
                    PrepareDialogs.showProgressDialogCustomNoCanceledOnTouch(
                        videoReviewActivity,
                        getString(R.string.processing_video_step_two)
                    )

                    val resultVideoCandidate: VideoCandidate? = response.body()
                    // The status check runs only when the body and its resource are both present,
                    // because the id comes from that resource.
                    if (resultVideoCandidate != null && resultVideoCandidate.videoCandidateResource != null) {

                        val videoId = resultVideoCandidate.videoCandidateResource!!.id

                        candidateService.checkVideoStatus(videoId, object : Observer<VideoCandidate> {
                            override fun onSubscribe(d: Disposable) {
                                Log.v(TAG, "onSubscribe ")
                            }

                            // The progress dialog is hidden first, since both branches open their
                            // own dialog. Only the status "available", compared without case (so
                            // "AVAILABLE" also passes), leads to accept, and any other status
                            // shows the error.
                            override fun onNext(candidateVideo: VideoCandidate) {
                                Log.v(TAG, "onNext " + candidateVideo.toString())
                                val videoStatus = candidateVideo.videoCandidateResource.status
                                PrepareDialogs.hideProgressDialog()
                                if (videoStatus.equals("available", ignoreCase = true)) {
                                    analytics.trackEvent("Presentation Video Processed")
                                    acceptVideo(videoId)
                                } else {
                                    analytics.trackEvent("Presentation Video Process Failed")
                                    videoErrorMessage()
                                }
                            }

                            // Errors in the status stream hide the progress dialog and show the
                            // same error as a failed processing result.
                            override fun onError(e: Throwable) {
                                PrepareDialogs.hideProgressDialog()
                                videoErrorMessage()
                            }

                            override fun onComplete() {
                                Log.v(TAG, "onComplete ")
                            }
                        })
                    }
                } else {
                    // A non-2xx upload response shows the generic error dialog, which also hides
                    // the progress dialog.
                    videoErrorMessage()
                }

            }

            // Transport failures, such as having no connection, go to the shared handler with the
            // activity's dialog helper rather than to videoErrorMessage.
            override fun onFailure(call: Call<VideoCandidate>, t: Throwable) {
                analytics.trackEvent("Presentation Video Upload Failed")
                GlobalFunctions.handleNetworkException(videoReviewActivity, prepareDialogs, t)
            }
        })
    }

    /**
     * Hides any progress dialog before building a new error dialog, so each call opens a separate
     * dialog.
     */
    fun videoErrorMessage() {
        PrepareDialogs.hideProgressDialog()
        val dialog = Dialog(videoReviewActivity)
        val prepareDialogs = PrepareDialogs(dialog, null)
        prepareDialogs.showDefaultInfoDialog(
            videoReviewActivity,
            getString(R.string.ops_title),
            getString(R.string.erro_upload_video)
        )
    }

    /**
     * Step three asks the server to keep the processed video, with the step-three progress text
     * shown while the call runs.
     */
    fun acceptVideo(videoId: Int) {
        analytics.trackEvent("Presentation Video Saving")
        val candidateService = CandidateService()
        PrepareDialogs.showProgressDialogCustomNoCanceledOnTouch(videoReviewActivity, getString(R.string.processing_video_step_three) )
        candidateService.acceptVideo(videoId, object : Callback<VideoCandidate> {
            override fun onResponse(call: Call<VideoCandidate>, response: Response<VideoCandidate>) {
                PrepareDialogs.hideProgressDialog()
                if (response.isSuccessful) {
                    analytics.trackEvent("Presentation Video Saved")
                    // Records that a presentation video now exists and that its prompt card should
                    // not be shown again.
                    Preferences.setBoolean("el3_show_video_presentation_card_again", false)
                    Preferences.setBoolean("el3_has_video_presentation", true)
                    successUploadMessage()
                } else {
                    videoErrorMessage()
                }
            }

            override fun onFailure(call: Call<VideoCandidate>, t: Throwable) {
                analytics.trackEvent("Presentation Video Failed")
                PrepareDialogs.hideProgressDialog()
                videoErrorMessage()
            }
        })

    }

    /**
     * Launches MainActivity with the goToProfile extra once the dialog callback fires.
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task,
     * this one included.
     */
    private fun successUploadMessage() {
        val dialog =  Dialog(videoReviewActivity)
        val dialogs = PrepareDialogs(dialog, null)
        dialogs.showSuccessUploadDialog(
            videoReviewActivity
        ) {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("goToProfile", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }
}
