/*
 * Shows submitted survey images read from local files in a RecyclerView, one row per list entry,
 * with no empty or footer row. onBindViewHolder turns each entry's stored path into a File through
 * getImageFile and lets Picasso load it into the row's image view, only logging when loading
 * fails.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;

import java.io.File;
import java.util.List;

public class SubmittedSurveyImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private List<SubmittedSurveyQuestionImage> imageList;

    public SubmittedSurveyImageAdapter(Context context, List<SubmittedSurveyQuestionImage> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_submitted_image,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            SubmittedSurveyQuestionImage imageItem = imageList.get(position);
            Log.i(TAG, "onBindViewHolder item data image path: " + imageItem.getImagePath());
            // Picasso reads the image straight from device storage here, not from the network.
            File file = getImageFile(imageItem.getImagePath());
            Picasso.with(mContext).load(file).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // A failed load is only logged; no fallback image is set.
                    Log.e(TAG, "onError : ");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Wraps the path in a File and logs its size; length() is 0 when the file does not exist. If
     * building the File throws, as it does for a null path, the error goes to Crashlytics and the
     * log, and null is returned.
     */
    private File getImageFile(String imagePath) {
        File file = null;
        try {
            file = new File(imagePath);
            Log.i(TAG, "getImageFile image size: " + file.length());
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getImageFile exception: ", e);
        }
        return file;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.inspectionImageView);
        }
    }
}
