/*
 * Records a presentation video of up to one minute and passes the finished file to
 * VideoReviewActivity. The record checkbox toggles between starting and stopping. Starting
 * installs a camera listener whose onVideoTaken saves the path, opens the review screen and resets
 * the countdown. A CountDownTimer shows the seconds left and stops recording when the minute runs
 * out. The flag mIsRecordingVideo is shared by onClick, the timer and onPause. The camera is
 * started in onResume and stopped in onPause and onDestroy.
 */
package com.el.empregoligadobr.Activities.Profile.Camera;

import android.content.Intent;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.Preferences;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.sentry.Sentry;

import java.io.File;

public class CameraKitActivity extends AppCompatActivity implements View.OnClickListener {

    CameraView cameraView;

    private CheckBox btn_record;
    private TextView tv_countdown;
    private ImageButton tv_flip_camera;
    /**
     * Built once in onCreate and reused. It is started for each recording and cancelled when a
     * video is taken or the screen pauses.
     */
    private CountDownTimer countDownTimer;

    //contador de tempo
    private static final int VIDEO_DURATION = 60000;


    private Analytics analytics;
    /**
     * True from a successful startRecordingVideo until stopRecord or onPause. It decides whether a
     * record click starts or stops recording.
     */
    private boolean mIsRecordingVideo;

    /**
     * The file length is sent as a decimal string of bytes, so a 2048-byte file arrives as "2048"
     * under "fileSize".
     */
    private void goToReviewView(String path, String fileSize) {
        Intent intent = new Intent(this, VideoReviewActivity.class);

        intent.putExtra("videoPath", path);
        intent.putExtra("fileSize", fileSize);

        startActivity(intent);
    }

    /**
     * Both a second record click and the timer's onFinish stop recording here. This re-enables the
     * flip button that starting disabled; the review screen is opened from onVideoTaken, not here.
     */
    private void stopRecord() {
        tv_flip_camera.setEnabled(true);
        cameraView.stopRecordingVideo();
        mIsRecordingVideo = false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_flip_camera:
                // The rotation is only the button's animation; the actual switch of camera facing
                // happens in toggleFacing.
                Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
                tv_flip_camera.startAnimation(rotation);
                cameraView.toggleFacing();
                break;

            case R.id.btn_record:
                // The flag, not the checkbox's checked state, chooses between start and stop.
                if (!mIsRecordingVideo) {
                    try {
                        // Flip is disabled before recording so the facing cannot be changed
                        // mid-recording; the catch block re-enables it if starting throws.
                        tv_flip_camera.setEnabled(false);
                        // This listener takes the place of the one set in onCreate and overrides
                        // only onVideoTaken.
                        cameraView.setCameraListener(new CameraListener() {
                            @Override
                            public void onVideoTaken(File file) {
                                super.onVideoTaken(file);
                                Preferences.saveVideoPath(file.getAbsolutePath());
                                goToReviewView(file.getAbsolutePath(), String.valueOf(file.length()));
                                // Cancelling here covers a manual stop before the minute ends, and
                                // the display goes back to the full "01:00".
                                tv_countdown.setText("01:00");
                                countDownTimer.cancel();
                            }
                        });

                        cameraView.startRecordingVideo();
                        // The flag and the timer are set only after startRecordingVideo returns,
                        // so a throwing start leaves both untouched.
                        mIsRecordingVideo = true;

                        countDownTimer.start();
                    } catch (Exception e) {
                        // The failure goes to both Crashlytics and Sentry, and the flag stays
                        // false, so the next click tries to start again.
                        FirebaseCrashlytics.getInstance().log("Start video recording error: " + e.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Sentry.captureException(e);
                        tv_flip_camera.setEnabled(true);
                    }
                } else {
                    stopRecord();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_camera_kit);
        cameraView = findViewById(R.id.camera);
        btn_record = findViewById(R.id.btn_record);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_flip_camera = findViewById(R.id.tv_flip_camera);
        analytics = new Analytics(this);

        // Counts down 60000 ms with one tick per second.
        countDownTimer = new CountDownTimer(VIDEO_DURATION, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59400 ms left gives 59 and shows "00:59", while 5000
                // ms gives 5 and takes the zero-padded branch to show "00:05".
                long seconds = millisUntilFinished / 1000;

                final String secondsText = String.valueOf(seconds);

                tv_countdown.setText(seconds >= 10 ? "00:"+ secondsText : "00:0" + secondsText);
            }

            public void onFinish() {
                // When the minute runs out, the display resets and an ongoing recording is stopped
                // the same way as a manual stop.
                tv_countdown.setText("01:00");
                if (mIsRecordingVideo) {
                    stopRecord();
                }
            }
        };

        tv_flip_camera.setOnClickListener(this);
        btn_record.setOnClickListener(this);

        mIsRecordingVideo = false;

        // This default listener adds behaviour only in onCameraOpened, which tracks an analytics
        // event; the other overrides just call super.
        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }

            @Override
            public void onCameraOpened() {
                super.onCameraOpened();
                analytics.trackEvent("Presentation Video Show");
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                super.onPictureTaken(jpeg);
            }

            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
            }

            @Override
            public void onPictureTaken(YuvImage image) {
                super.onPictureTaken(image);
            }
        });
    }

    @Override
    protected void onDestroy() {
        cameraView.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen resets the flag, unchecks the record box, re-enables flip, cancels
        // the timer and restores "01:00" before stopping the camera, so onResume returns to an
        // idle screen.
        mIsRecordingVideo = false;
        btn_record.setChecked(false);
        tv_flip_camera.setEnabled(true);
        countDownTimer.cancel();
        tv_countdown.setText("01:00");
        cameraView.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the camera here pairs with the stop in onPause.
        cameraView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
