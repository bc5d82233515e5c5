/*
 * Keeps one process-wide holder of the camera, created lazily by getInstance, which stores only
 * the application context. openCamera first releases any camera already held. It then opens the
 * requested camera and sets its preview rotation from the display rotation and the sensor
 * mounting. getCamera hands that same object to the preview view and to the picture thread, and
 * releaseCamera stops the preview and frees the camera. All three methods are synchronized on the
 * instance, so calls from different threads take turns.
 */
package com.alnotro.travellingsalesman.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Holds the one open device camera (platform android.hardware.Camera API) for the inspection photo screen. */
@SuppressWarnings("deprecation")
public class CameraAdapter {

    private static CameraAdapter mInstance;
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    private Camera mCamera;

    private CameraAdapter(Context context) {
        // The application context stops the static instance from keeping the caller's activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored.
     */
    public static synchronized CameraAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CameraAdapter(context);
        }
        return mInstance;
    }

    /** Opens camera cameraId (releasing one opened before); null when it can't be opened. */
    public synchronized Camera openCamera(int cameraId) {
        // Releasing first keeps at most one camera held, since Camera.open throws while that
        // camera is still open.
        releaseCamera();
        try {
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(getDisplayOrientation(cameraId));
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera: ", e);
            FirebaseCrashlytics.getInstance().log(e.toString());
            // If opening works but setDisplayOrientation throws, the camera is already in the
            // field; releasing it here makes the method return null.
            releaseCamera();
        }
        return mCamera;
    }

    public synchronized Camera getCamera() {
        return mCamera;
    }

    public synchronized void releaseCamera() {
        if (mCamera != null) {
            try {
                // A failed stopPreview is only logged, so release still runs.
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "releaseCamera: ", e);
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /** Clockwise rotation that makes the preview upright for the current display rotation. */
    private int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so the summed angle is taken from 360. For
            // example, sensor 270 with display 90 gives (360 - 360 % 360) % 360 = 0. The outer
            // modulo turns a result of 360 back into 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 keeps the value non-negative: sensor 90 with display 270 gives (90 - 270 +
        // 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
