/*
 * Shows the camera held by CameraAdapter on this surface view. The preview starts when
 * initCameraSurfaceHolder is called after the camera opens, and again whenever the surface is
 * created or resized. It stops when the surface is destroyed. The view never opens or releases the
 * camera itself: each callback looks the camera up from the adapter and does nothing when none is
 * open. Preview errors are logged and sent to Crashlytics, not thrown.
 */
package com.alnotro.travellingsalesman.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.util.CameraAdapter;

import java.io.IOException;

/** Shows the preview of the camera opened through CameraAdapter. */
@SuppressWarnings("deprecation")
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = getClass().getSimpleName();

    public CustomCameraPreview(Context context) {
        super(context);
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called once the camera is open: starts the preview now, or when the surface is created. */
    public void initCameraSurfaceHolder() {
        SurfaceHolder holder = getHolder();
        // Removing first keeps repeated calls from registering this view twice, which would run
        // each callback twice.
        holder.removeCallback(this);
        holder.addCallback(this);
        // An existing surface will not trigger surfaceCreated again, so the preview must start
        // here.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview(holder);
        }
    }

    private void startPreview(SurfaceHolder holder) {
        Camera camera = CameraAdapter.getInstance(getContext()).getCamera();
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: ", e);
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera camera = CameraAdapter.getInstance(getContext()).getCamera();
        if (camera == null) return;
        try {
            // Stopping first lets startPreview attach the resized surface afresh; a failure to
            // stop is only logged, and the restart still runs.
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "surfaceChanged: ", e);
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Camera camera = CameraAdapter.getInstance(getContext()).getCamera();
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "surfaceDestroyed: ", e);
            }
        }
    }
}
