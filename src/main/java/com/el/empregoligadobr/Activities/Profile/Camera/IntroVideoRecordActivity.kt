/*
 * Offers two ways to supply an introduction video: recording it in a camera screen, or picking an
 * mp4 from the document picker after the storage permission is granted. A picked file is checked
 * against a 100,000,000-byte size limit and a 60,000 ms duration limit. If it passes, its path
 * goes to a review screen; if not, an info dialog shows both limits. A sample video plays in a
 * VideoView whose media controller is anchored when the video is prepared and hidden when the page
 * scrolls.
 */
package com.el.empregoligadobr.Activities.Profile.Camera

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.MediaController
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Analytics.Analytics
import com.el.empregoligadobr.Utils.PrepareDialogs
import com.el.empregoligadobr.Utils.RealPathUtil
import com.github.jksiezni.permissive.Permissive

class IntroVideoRecordActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, which runs before any picker result can arrive in onActivityResult.
     */
    private lateinit var analytics: Analytics
    private lateinit var mediaController: MediaController

    private val READ_REQUEST_CODE: Int = 42
    private val DURATION_LIMIT = 60000
    private val FILE_LIMIT = 100000000

    /**
     * Reads the provider's size column from the first row of the query. It returns null when the
     * query gives no cursor. The cursor is closed in the finally block even if reading throws.
     */
    private fun getRealSizeFromUri(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.SIZE), null, null, null)
            val sizeIndex = cursor?.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)
            val size: String?
            cursor?.moveToFirst()
            size = sizeIndex?.let { cursor?.getString(it) }
            return size
        } finally {
            cursor?.close()
        }
    }

    private fun performFileSearch() {
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        var intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent(Intent.ACTION_OPEN_DOCUMENT)
        } else {
            Intent(Intent.ACTION_GET_CONTENT)
        }

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Filter to show only mp4 videos, using the video MIME data type.
        intent.setType("video/mp4")

        startActivityForResult(intent, READ_REQUEST_CODE)
    }

    /**
     * MediaPlayer.create returning null counts as within the limit. The player is released before
     * the comparison, so no player stays open. The duration is in milliseconds, so 60,001 exceeds
     * 60,000.
     */
    private fun wasDurationExceeded(uri: Uri, durationLimit: Int): Boolean {
        val player = MediaPlayer.create(this, uri) ?: return false
        val duration = player.duration
        player.release()
        return duration > durationLimit
    }

    // An unknown file size counts as not exceeded
    private fun wasFileSizeExceeded(fileSize: Int?): Boolean {
        // The check is strictly greater: exactly 100,000,000 bytes passes, while 100,000,001
        // fails.
        return fileSize?.compareTo(FILE_LIMIT)?.let { it > 0 } ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful result for this request code with a non-null data Uri is handled.
            resultData?.data?.also { uri ->
                val fileSize : Int? = getRealSizeFromUri(this, uri)?.toLong()?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt()

                analytics.trackEvent("Presentation Video File Chosen")
                // The size check runs first and short-circuits, so no MediaPlayer is created for a
                // file already over the size limit. The same failure event and dialog cover both
                // limits.
                if (!wasFileSizeExceeded(fileSize = fileSize) && !wasDurationExceeded(uri, DURATION_LIMIT)) {
                    val intent = Intent(this, VideoReviewActivity::class.java)
                    intent.putExtra("videoPath", RealPathUtil.getRealPath(this, uri))
                    this.startActivity(intent)
                } else {
                    analytics.trackEvent("Presentation Video Duration Failed")
                    val confirmDialog = Dialog(this)
                    val dialog: PrepareDialogs = PrepareDialogs(confirmDialog,null)
                    dialog.showDefaultInfoDialog(this,
                            getString(R.string.video_limit_title),
                            String.format(getString(R.string.video_limit_msg),  DURATION_LIMIT / 60000, FILE_LIMIT / 1000000))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_video_record)

        val btn_activity_camera = findViewById<TextView>(R.id.btn_start_video) as TextView

        btn_activity_camera.setOnClickListener {
            startActivity(Intent(this, CameraKitActivity::class.java))
        }

        findViewById<TextView>(R.id.btn_video_from_gallery).setOnClickListener {
            if(Permissive.checkPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
                performFileSearch()
            }else {
                // If the permission is refused, nothing happens and the picker is not opened.
                Permissive.Request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    .whenPermissionsGranted {
                        performFileSearch()
                    }.whenPermissionsRefused {
                    }.execute(this)
            }

        }

        findViewById<VideoView>(R.id.videoView)
                .setVideoPath("https://media.example/examples/video-curriculo-480p.mp4")

        analytics = Analytics(this)
        mediaController = MediaController(this)

        // Hides the controller whenever the scroll view moves, so it does not stay over content
        // that has scrolled past.
        findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnScrollChangedListener({
            mediaController.hide()
        })
    }

    override fun onResume() {
        super.onResume()

        // Registered on every resume. Once the video is prepared, the controller is anchored to
        // the VideoView and shown for 2000 ms, then playback starts.
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener { mp ->
            mediaController.setAnchorView(findViewById<VideoView>(R.id.videoView))
            mediaController.show(2000)
            mp.start()
        }

        val video = findViewById<VideoView>(R.id.videoView)
        video.setMediaController(mediaController)
    }
}
