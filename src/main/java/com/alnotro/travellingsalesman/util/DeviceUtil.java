/*
 * Decides whether the device screen counts as large by estimating its physical diagonal from pixel
 * counts and dpi.
 */
package com.alnotro.travellingsalesman.util;

import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceUtil {
    public static boolean checkDeviceType( AppCompatActivity activity){
        DisplayMetrics dm = new DisplayMetrics();
       activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float x = dm.heightPixels / dm.ydpi;
        float y = dm.widthPixels / dm.xdpi;
        // Pythagoras on the width and height in inches; for example, 3 by 6 inches gives about
        // 6.7, which returns true.
        double screenInches = Math.sqrt(y * y + x * x);

        if (screenInches >= 6.5) {
            return true;
        }

        return false;
    }

}
