/*
 * Builds a Fingerprinter that calls its listener at once, on the calling thread. It passes an id
 * of 32 hex characters: the first half of the SHA-256 of the algorithm version, the Android id and
 * five Build fields, joined with '|'. The same device and version always give the same id.
 * Changing the version in Configuration changes every id, and the id is null if SHA-256 is
 * unavailable.
 */
package com.alnotro.travellingsalesman.util.deviceidprovider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FingerprinterFactory {

    public static Fingerprinter getInstance(Context context, Configuration configuration) {
        Context appContext = context.getApplicationContext();
        return listener -> listener.invoke(new DeviceIdResult(fingerprint(appContext, configuration)));
    }

    // hash of the android id and the hardware description of the device
    @SuppressLint("HardwareIds")
    private static String fingerprint(Context context, Configuration configuration) {
        // A null Android id enters the string as the text "null".
        String signals = configuration.getVersion() + "|"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|"
                + Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.BOARD + "|" + Build.HARDWARE;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signals.getBytes(StandardCharsets.UTF_8));
            // %064x pads the digest to 64 hex digits, so leading zero bytes survive the cut to 32.
            return String.format("%064x", new BigInteger(1, digest)).substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
