/*
 * Binds a list of submitted survey question images to RecyclerView rows. Each row either prompts
 * for a new capture or shows a saved image file loaded with Picasso. onBindViewHolder picks the
 * mode for each item from isImageTypeDefault, turns the stored path into a File through
 * getImageFile, and hands that file to Picasso. Taps on a row's card or its capture button go to
 * the one listener set through setmOnItemClickListener, which receives the tapped view and the
 * row's adapter position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;

import java.io.File;
import java.util.List;

public class SurveyImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * whoever changes the list must notify the adapter.
     */
    private List<SubmittedSurveyQuestionImage> imageList;

    public SurveyImageAdapter(Context mContext, List<SubmittedSurveyQuestionImage> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every item uses this one row layout, so the view type argument is never read.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_inspection_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            SubmittedSurveyQuestionImage itemModel = imageList.get(position);

            //Shows the capture button if the image is of default type
            if (itemModel.isImageTypeDefault()) {
                viewHolder.captureNewImageButton.setVisibility(View.VISIBLE);
                viewHolder.remarksTextView.setVisibility(View.VISIBLE);
                // Rows are recycled, so a Picasso load still pending from an earlier image item is
                // cancelled and its bitmap cleared; otherwise a late result could paint an old
                // photo into this capture row.
                Picasso.with(mContext).cancelRequest(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
            } else {
                viewHolder.captureNewImageButton.setVisibility(View.GONE);
                viewHolder.remarksTextView.setVisibility(View.GONE);

                Log.i(TAG, "onBindViewHolder item data image path: " + itemModel.getImagePath());
                File file = getImageFile(itemModel.getImagePath());
                Picasso.with(mContext).load(file).into(viewHolder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "onError : ");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * new File only builds a path object, so the try mainly covers a null path, for which the
     * constructor throws and null is returned; length() reports 0 for a missing file rather than
     * throwing.
     */
    private File getImageFile(String imagePath) {
        File file = null;
        try {
            file = new File(imagePath);
            Log.i(TAG, "getImageFile image size: " + file.length());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getImageFile exception: ", e);
        }
        return file;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView parentCardView;
        private ImageView imageView;
        private TextView remarksTextView;
        private ImageButton captureNewImageButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentCardView = itemView.findViewById(R.id.inspectionImageHolderLayout);
            imageView = itemView.findViewById(R.id.inspectionImageView);
            remarksTextView = itemView.findViewById(R.id.inspectionRemarksTextView);
            captureNewImageButton = itemView.findViewById(R.id.captureNewImageButton);

            // The card and the capture button share one handler, so the listener tells them apart
            // by the view it is given.
            parentCardView.setOnClickListener(this);
            captureNewImageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and that value is passed on unchanged.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }

    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
