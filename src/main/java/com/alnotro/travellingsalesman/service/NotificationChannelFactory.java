package com.alnotro.travellingsalesman.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;

import androidx.annotation.NonNull;

public final class NotificationChannelFactory {
    /**
     * Creates a notification channel. Callers check for
     * {@link android.os.Build.VERSION_CODES#O} or above before calling.
     */
    @SuppressLint("NewApi")
    public static NotificationChannel create(@NonNull final String id,
                                             @NonNull final CharSequence name,
                                             final int importance) {
        return new NotificationChannel(id,name,importance);
    }
}
