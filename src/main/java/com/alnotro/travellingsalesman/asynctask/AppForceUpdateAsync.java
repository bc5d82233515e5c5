/*
 * Background task that fetches the app's Play Store page with Jsoup, reads a version string from
 * it and compares it with the running version. doInBackground stores the scraped text in
 * latestVersion. It returns 1 on success, or 2 on any exception after logging that exception to
 * Crashlytics. onPostExecute maps the code to the listener: either an AppUpdateModel whose update
 * flag is true only when a version was read and differs from the current one, or an error for code
 * 2.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AppUpdateModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AppForceUpdateAsync extends CoroutineAsyncTask<String, String, Integer> {

    private final String TAG = this.getClass().getSimpleName();
    private String latestVersion;
    private String currentVersion;
    private String packageName;
    private ResponseListener<AppUpdateModel> listener;
    private SharedPreferenceController mPreference;

    /**
     * With a null context, packageName and mPreference stay null, and buildAndPostException then
     * falls back to logging only the exception text.
     */
    public AppForceUpdateAsync(String currentVersion, Context context,
                               ResponseListener<AppUpdateModel> listener) {
        super("AppForceUpdateAsync");
        this.currentVersion = currentVersion;
        this.listener = listener;
        if (context != null) {
            this.packageName = context.getPackageName();
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {

        try {
            // A ten-second timeout applies, and a network or HTTP failure surfaces as IOException,
            // which yields result 2.
            Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").timeout(10000).get();

            // Takes the first element matched by the selector; if the page no longer matches it,
            // version is null and latestVersion stays null on a fresh task.
            Element version = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first();
            if (version != null) {
                latestVersion = version.ownText();
            }
            // Returns 1 even when no element matched, so an unreadable version is reported as no
            // update rather than as an error.
            return 1;
        } catch (IOException e) {
            Log.e(TAG, "doInBackground IOException: ", e);
            buildAndPostException(e);
            return 2;
        } catch (Exception e) {
            Log.e(TAG, "doInBackground Exception: ", e);
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        switch (result) {
            case 1:
                Log.i(TAG, "onPostExecute: "+latestVersion);
                AppUpdateModel model=new AppUpdateModel();
                if(latestVersion!=null){
                    model.setLatestVersion(latestVersion);
                    // Case is ignored and any textual difference counts as an update: "1.2.0"
                    // against "1.2" sets the flag true, because no numeric ordering is applied.
                    if(!currentVersion.equalsIgnoreCase(latestVersion)){
                        model.setUpdateStatus(true);
                        listener.onResponseReceive(model);

                    }else {
                        model.setUpdateStatus(false);
                        listener.onResponseReceive(model);
                    }
                }
                else {
                    // When no version could be read, the model carries no latest version and the
                    // flag is false.
                    model.setUpdateStatus(false);
                    listener.onResponseReceive(model);
                }


                break;

            case 2:
                // Any failure reaches the listener as error code 2 with a fixed message; the
                // exception itself is only in the logs.
                listener.onError(2,"somthing went wrong!!!");

                break;

        }
    }

    private void buildAndPostException(Exception e) {

        // When preferences are available, the Crashlytics log line includes the stored url, device
        // id and user id alongside the exception.
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String url = mPreference.getString("url");

            String error = "subdomain--->" + url + "---@device--->" + deviceId +
                    "----@user--->" + userId + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(error);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

    }
}
