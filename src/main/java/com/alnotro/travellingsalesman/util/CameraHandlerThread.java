package com.alnotro.travellingsalesman.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.CameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Opens the camera and takes pictures off the main thread; tells the listener on the ui handler when the camera
 * is open and when a picture is ready, and saves the last picture's JPEG under the app's Pictures folder.
 */
@SuppressWarnings("deprecation")
public class CameraHandlerThread extends HandlerThread {

    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    private final Handler mUiHandler;
    private final CameraListener mListener;
    private Handler mHandler;
    private String mFileName;
    private byte[] mPictureData;

    public CameraHandlerThread(String name, Context context, Handler uiHandler, CameraListener listener) {
        super(name);
        mContext = context.getApplicationContext();
        mUiHandler = uiHandler;
        mListener = listener;
    }

    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    public void queueOpenCamera(final int cameraId) {
        getHandler().post(() -> {
            if (CameraAdapter.getInstance(mContext).openCamera(cameraId) != null) {
                mUiHandler.post(mListener::onCameraOpened);
            }
        });
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /** Takes a picture with the open camera; the listener gets the file it is to be saved as (null on failure). */
    public void takePicture() {
        final String fileName = mFileName;
        getHandler().post(() -> {
            Camera camera = CameraAdapter.getInstance(mContext).getCamera();
            try {
                if (camera == null) throw new IllegalStateException("camera not open");
                camera.takePicture(null, null, (data, cam) -> {
                    synchronized (CameraHandlerThread.this) {
                        mPictureData = data;
                    }
                    File file = new File(getPictureDir(), fileName);
                    mUiHandler.post(() -> mListener.onPictureReady(file));
                });
            } catch (RuntimeException e) {
                Log.e(TAG, "takePicture: ", e);
                FirebaseCrashlytics.getInstance().log(e.toString());
                mUiHandler.post(() -> mListener.onPictureReady(null));
            }
        });
    }

    /** Writes the last picture taken to fileName in the picture folder; throws if there is none or it can't be written. */
    public synchronized void savePicture(String fileName) {
        if (mPictureData == null) throw new IllegalStateException("no picture taken");
        try (FileOutputStream out = new FileOutputStream(new File(getPictureDir(), fileName))) {
            out.write(mPictureData);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File getPictureDir() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(mContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) Log.e(TAG, "getPictureDir: cannot create " + dir);
        return dir;
    }
}
