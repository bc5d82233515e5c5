/*
 * Downloads a CSV file whose location comes from ResourcePjpCSVData and saves it on the device.
 * getCSVFile queues a VolleyFileRequestController for the stored base url plus the file's relative
 * url. The returned byte array goes to saveCSVFile, which picks a storage route by Android
 * version. From API 29 the bytes are inserted through MediaStore under Download/Traveller, and the
 * content Uri goes to urilistener. Below that the bytes are written to a Traveller folder in the
 * public Pictures directory, and the absolute path goes to listener. Network failures always go to
 * listener with code 3; save failures go to the listener of the route taken.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyFileRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpCSVData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CSVFileDownloadWebServiceHandler {

    private AppController mAppController;
    private final String TAG = getClass().getSimpleName();
    /**
     * Gets the saved file path on the pre-API-29 route, plus every network error and pre-API-29
     * save error.
     */
    private ResponseListener<String> listener;
    private ResourcePjpCSVData resourcePjpData;
    private AppCompatActivity mActivity;
    private SharedPreferenceController mPreference;
    /**
     * Gets the MediaStore Uri, or a code-3 save error, on API 29 and above.
     */
    private ResponseListener<Uri> urilistener;

    /**
     * The activity supplies the content resolver for saving, the preferences and, through a cast
     * of its Application, the AppController.
     */
    public CSVFileDownloadWebServiceHandler(AppCompatActivity mActivity, ResourcePjpCSVData resourcePjpData, ResponseListener<String> listener, ResponseListener<Uri> urilistener) {
        this.resourcePjpData = resourcePjpData;
        this.listener = listener;
        this.urilistener = urilistener;
        this.mActivity = mActivity;
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) mActivity.getApplication();
    }

    public void getCSVFile(){
        // The CSV url is the stored base url with the item's relative url appended directly; no
        // query parameters are added.
        final String url = mPreference.getString("url") + resourcePjpData.getResourcePjpCSVUrl();
        Log.i(TAG, "getResourcePjp: " + url);

        VolleyFileRequestController fileLoader = new VolleyFileRequestController(url, new Response.Listener<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                // The whole file arrives as one in-memory array and is written in a single call,
                // so very large files cost memory in proportion to their size.
                saveCSVFile(mActivity,response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorString;
                errorString = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorString);
                listener.onError(3, errorString);
            }
        }) {

            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

        };

        fileLoader.setShouldCache(false);
        // A 20000 ms first timeout for the file transfer; with Volley's default single retry and
        // multiplier 1, the retry gets 40000 ms.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        fileLoader.setRetryPolicy(policy);
        // Adding request to the queue
        mAppController.addToRequestQueue(fileLoader, "csv_file_request");

    }


    private void saveCSVFile(AppCompatActivity activity,byte[] csvData) {
        // API 29 (Q) is where MediaStore's RELATIVE_PATH column exists, so the MediaStore route
        // starts there and older versions write through a File.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q)
            saveCSVFileForAboveAndroidR(activity,csvData);
        else
            saveCSVFileForbelowAndroidR(csvData);
    }

    private void saveCSVFileForAboveAndroidR(AppCompatActivity appCompatActivity, byte[] csvData) {
        ContentResolver resolver = appCompatActivity.getContentResolver();
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            // DIRECTORY_DOWNLOADS is "Download", so the relative path becomes "Download/Traveller"
            // and MediaStore creates that subfolder if needed.
            String filepath = Environment.DIRECTORY_DOWNLOADS.concat("/Traveller");
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, resourcePjpData.getFileName());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,filepath );
            // insert creates the MediaStore row first; the bytes are written afterwards through
            // the returned Uri.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            OutputStream outputStream = resolver.openOutputStream(uri);
            outputStream.write(csvData);
            outputStream.flush();
            outputStream.close();
            String absoluteFilePath = File.separator + filepath + resourcePjpData.getFileName();
           urilistener.onResponseReceive(uri);
        } catch (final FileNotFoundException fileNotFoundException) {
            Log.e(TAG, "FileNotFoundException: ", fileNotFoundException);
            buildAndPostException(fileNotFoundException);
            // Deleting the inserted row removes an empty or half-written entry, so a failed save
            // leaves no stub file in Downloads.
            if (uri != null && resolver  != null)
                resolver.delete(uri, null, null);
            urilistener.onError(3, "something went wrong!please try again..");
        } catch (final Exception ex) {
            Log.e(TAG, "saveCSVFile: ", ex);
            buildAndPostException(ex);
            if (uri != null && resolver  != null)
                resolver.delete(uri, null, null);
            urilistener.onError(3, "something went wrong!please try again..");
        }
    }

    /**
     * Writes straight to a public folder through java.io and reports the absolute path instead of
     * a Uri.
     */
    private void saveCSVFileForbelowAndroidR(byte[] csvData) {
        try {
            Log.i(TAG, "saveCSVFile: " + csvData);
            // If the folder cannot be made, the handle is null. The FileOutputStream constructor
            // then throws NullPointerException, which the generic catch reports as code 3.
            File csvFileHandle = getPrivateFileHandle(resourcePjpData.getFileName());
            FileOutputStream fos = new FileOutputStream(csvFileHandle);
            fos.write(csvData);
            fos.flush();
            fos.close();
            listener.onResponseReceive(csvFileHandle.getAbsolutePath());
        } catch (final FileNotFoundException fileNotFoundException) {
            Log.e(TAG, "FileNotFoundException: ", fileNotFoundException);
            buildAndPostException(fileNotFoundException);
            listener.onError(3, "something went wrong!please try again..");
        } catch (final Exception ex) {
            Log.e(TAG, "saveCSVFile: ", ex);
            buildAndPostException(ex);
            listener.onError(3, "something went wrong!please try again..");
        }
    }

    /**
     * Resolves Pictures/Traveller and creates the folder when missing, so a name "pjp.csv" gives
     * ".../Pictures/Traveller/pjp.csv". It returns null only when mkdirs fails, and an existing
     * file of that name is overwritten by the caller.
     */
    private File getPrivateFileHandle(String fileName) throws FileNotFoundException {
        File file = null;
        File root = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES);
        File dir = new File(root, "Traveller");
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                String path = dir.getAbsolutePath() + File.separator + fileName ;
                Log.i(TAG, "Creating file: " + path);
                file = new File(path);
            } else {
                Log.e(TAG, "Oops! Failed create directory");
            }
        } else {
            String path = dir.getAbsolutePath() + File.separator + fileName;
            Log.i(TAG, "Creating file: " + path);
            file = new File(path);
        }
        return file;
    }

    /**
     * Adds base url, device id and email to the exception text for Crashlytics, or logs the bare
     * exception when preferences are absent.
     */
    private void buildAndPostException(Exception ex) {
        if(mPreference!=null) {
            String analyticUseremail = mPreference.getString("USERID");
            String analyticDeviceId = mPreference.getString("device_id");
            String exceptioData = "subdomain--->" + mPreference.getString("url") + "---@device--->" + analyticDeviceId
                    + "----@user--->" + analyticUseremail + "-----exception--->" + ex;
            FirebaseCrashlytics.getInstance().log(exceptioData);
        }else{
            FirebaseCrashlytics.getInstance().log(ex.toString());
        }
    }
}
