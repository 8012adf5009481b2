// Stand-in for com.flurgle.camerakit.CameraView (CameraKit library, not served by any registry here).
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A camera preview without a camera device: start/stop open and close it (the listener is told),
 * and a recording, from startRecordingVideo to stopRecordingVideo, is written as a small MP4
 * container file (an ftyp box, then a free box naming the facing and the duration) in the cache
 * directory and handed to the listener's onVideoTaken. The view shows which camera is open and a
 * red dot while recording.
 */
public class CameraView extends View {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static final String TAG = "CameraView";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraListener listener = new CameraListener() {
    };
    private int facing = FACING_BACK;
    private boolean opened;
    private boolean recording;
    private long recordingStart;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        recordPaint.setColor(Color.RED);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the camera; does nothing if it is open.
     */
    public void start() {
        if (opened) {
            return;
        }
        opened = true;
        invalidate();
        listener.onCameraOpened();
    }

    /**
     * Closes the camera; a recording in progress is dropped without a file.
     */
    public void stop() {
        recording = false;
        if (!opened) {
            return;
        }
        opened = false;
        invalidate();
        listener.onCameraClosed();
    }

    /**
     * Switches between the back and the front camera and returns the new facing.
     */
    public int toggleFacing() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
        invalidate();
        return facing;
    }

    /**
     * @throws IllegalStateException when the camera is not open
     */
    public void startRecordingVideo() {
        if (!opened) {
            throw new IllegalStateException("Camera is not open");
        }
        recording = true;
        recordingStart = SystemClock.elapsedRealtime();
        invalidate();
    }

    /**
     * Ends the recording and hands its file to the listener; does nothing when not recording.
     */
    public void stopRecordingVideo() {
        if (!recording) {
            return;
        }
        recording = false;
        invalidate();
        long duration = SystemClock.elapsedRealtime() - recordingStart;
        File video = new File(getContext().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            writeVideo(video, duration);
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + video, e);
            return;
        }
        listener.onVideoTaken(video);
    }

    private void writeVideo(File video, long duration) throws IOException {
        byte[] info = ("facing=" + (facing == FACING_FRONT ? "front" : "back") + ";duration_ms=" + duration)
                .getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(20);
        out.writeBytes("ftyp");
        out.writeBytes("isom");
        out.writeInt(0x200);
        out.writeBytes("mp41");
        out.writeInt(8 + info.length);
        out.writeBytes("free");
        out.write(info);
        try (FileOutputStream file = new FileOutputStream(video)) {
            file.write(bytes.toByteArray());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = !opened ? "Câmera fechada" : facing == FACING_FRONT ? "Câmera frontal" : "Câmera traseira";
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, textPaint);
        if (recording) {
            float radius = textPaint.getTextSize() / 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f + 3 * radius, radius, recordPaint);
        }
    }
}
