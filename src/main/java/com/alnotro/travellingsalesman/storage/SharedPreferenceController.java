/*
 * getInstance creates one instance lazily and is synchronized so concurrent callers share it. Only
 * the application context is kept, so no Activity is held. Writes use apply(), which updates the
 * in-memory copy at once and saves to disk in the background, so a read right after a write sees
 * the new value.
 */
package com.alnotro.travellingsalesman.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the application's key value settings in the private shared preferences
 */
public class SharedPreferenceController {

    private static final String PREFERENCE_NAME = "travellingsalesman_preference";
    private static SharedPreferenceController mInstance;
    private final SharedPreferences mSharedPreferences;

    private SharedPreferenceController(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static synchronized SharedPreferenceController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferenceController(context);
        }
        return mInstance;
    }

    public void addOrUpdateString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void addOrUpdateInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void addOrUpdateBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Missing keys give null, 0 or false, so a stored 0 or false cannot be told apart from an
     * absent key. Reading a key saved with another type throws ClassCastException.
     */
    public String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }
}
