/*
 * Loads a map image for a coordinate pair into a given ImageView, using a Volley ImageRequest on
 * the app's queue. The coordinates, view and activity come from the constructor, and the URL
 * carries the stored device id and user email. Failures are only logged, leaving the view's
 * current image in place.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * Shows the map around a location (the store dialogs): the PNG of GET api/v2/static_map into the image view
 */
public class StaticMapRequestWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ImageView mapImageView;
    private Double latitude;
    private Double longitude;

    public StaticMapRequestWebServiceHandler(DashboardActivity activity, ImageView mapImageView, Double latitude, Double longitude) {
        this.mapImageView = mapImageView;
        this.latitude = latitude;
        this.longitude = longitude;
        mPreference = SharedPreferenceController.getInstance(activity);
        mAppController = (AppController) activity.getApplication();
    }

    public void getMapBitmap() {
        // Without both coordinates no request is queued and the view is left as it is.
        if (latitude == null || longitude == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(mPreference.getString("url") + "api/v2/static_map").buildUpon();
        builder.appendQueryParameter("device_id", mPreference.getString("device_id"));
        builder.appendQueryParameter("email", mPreference.getString("USERID"));
        // Uses Double.toString form, so a value smaller than 0.001 in size is written in E
        // notation; 0.0001 becomes 1.0E-4.
        builder.appendQueryParameter("latitude", String.valueOf(latitude));
        builder.appendQueryParameter("longitude", String.valueOf(longitude));
        String url = builder.build().toString();
        Log.i(TAG, "requested url: " + url);
        // Max width and height of 0 decode the image at full size, which leaves CENTER_CROP
        // without effect. RGB_565 uses 2 bytes per pixel with no alpha, so a 640×640 map takes
        // 819,200 bytes instead of 1,638,400.
        ImageRequest request = new ImageRequest(url, bitmap -> mapImageView.setImageBitmap(bitmap), 0, 0,
                ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                error -> Log.e(TAG, "map not loaded: " + VolleyErrorHelper.getMessage(error)));
        mAppController.addToRequestQueue(request, "static_map_request");
    }
}
