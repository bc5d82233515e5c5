/*
 * Saves a picture through the given CameraHandlerThread under the supplied file name and reports
 * the outcome to a listener. doInBackground returns 1 if savePicture returns without throwing and
 * 2 otherwise. onPostExecute then sends "ok" to onResponseReceive or calls onError with code 2.
 * Any exception is logged to Crashlytics, tagged with identifiers from shared preferences when
 * those are available.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.CameraHandlerThread;

public class SaveImageDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private CameraHandlerThread mThread;

    private String fileName;

    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;

    public SaveImageDataAsynctask(Context context, CameraHandlerThread mThread, String fileName, ResponseListener<String> listener) {
        super("SaveImageDataAsynctask");
        this.mThread = mThread;
        this.fileName = fileName;
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Nothing is read back; success means only that savePicture did not throw.
            mThread.savePicture(fileName);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            return 2;

        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        if (value == 1) {
            // The listener gets a fixed "ok" string rather than the file name or any path.
            listener.onResponseReceive("ok");
        } else if (value == 2) {
            listener.onError(2, "error");
        }

    }

    private void buildAndPostException(Exception e) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (mPreference != null) {
            String mUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String mPath = mPreference.getString("url");

            String exception = "subdomain--->" + mPath + "---@device--->" + deviceId + "----@user--->" + mUserId + "-----exception--->" + e;

            crashlytics.log(exception);

        } else {
            crashlytics.log(e.toString());
        }

    }
}
