/*
 * Application subclass that, in onCreate, records itself as the shared instance, initializes
 * Firebase and loads the preference controller into a static field. Network work goes through one
 * lazily built Volley request queue, which the image loader also reuses. Requests are tagged so
 * they can be cancelled by tag. The remaining members are plain holders for the visible activity,
 * the current fragment tag and a background-task flag.
 */
package com.alnotro.travellingsalesman.application;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.alnotro.travellingsalesman.apirequestcontroller.BitmapImageCache;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class AppController extends MultiDexApplication {
    /**
     * Simple class name, used as the log tag and as the default tag for queued requests.
     */
    private final String TAG = getClass().getSimpleName();
    private static AppController mInstance;

    // boolean to check whether any background task is running or not...
    private boolean isServiceTaskRunning;

    // for tracking the present visible activity of the application
    private AppCompatActivity kCurrentActivity;
    /**
     * Static so callers can read preferences without going through the instance; it is null until
     * onCreate has run.
     */
    public static SharedPreferenceController appPreference;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private String currentFragmentTag;

    /*  called before other activity, service etc start */
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
        appPreference = SharedPreferenceController.getInstance(this.getApplicationContext());
    }

    /* this function gives the instance of the current class */
    public static synchronized AppController getInstance() {
        // Returns the instance recorded by onCreate, and builds a new object here only if that has
        // not happened.
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }

    public void showLog(String msg) {
        // Every message is logged at debug level with a fixed prefix after the tag.
        Log.d(TAG, "Orlen log " + msg);
    }

    private RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue holds no reference to an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure mRequestQueue exists before the field is read
        // directly below.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapImageCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty is true for both null and "", so addToRequestQueue(req, "") tags the
        // request with TAG, the same tag the one-argument overload uses.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelNetworkRequests(Object tag) {
        // If no request was ever queued, the queue was never built and there is nothing to cancel,
        // so the call does nothing.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(tag);
    }

    /**
     * Store current visible fragment tag
     */
    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void setCurrentFragmentTag(String currentFragmentTag) {
        this.currentFragmentTag = currentFragmentTag;
    }

    public AppCompatActivity getkCurrentActivity() {
        return kCurrentActivity;
    }

    public void setkCurrentActivity(AppCompatActivity kCurrentActivity) {
        this.kCurrentActivity = kCurrentActivity;
    }



    public boolean isServiceTaskRunning() {
        return isServiceTaskRunning;
    }

    public void setServiceTaskRunning(boolean serviceTaskRunning) {
        isServiceTaskRunning = serviceTaskRunning;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
