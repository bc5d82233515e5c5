/*
 * Shows a list of inspection photos in a RecyclerView, one card per SubmittedQuestionImage. A
 * placeholder item marked as the default type shows a capture button and a remarks label with no
 * picture. Any other item hides both and shows its image, decoded from the file path at reduced
 * resolution. Taps on a card or its capture button go to one optional listener, together with the
 * row's adapter position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;

import java.io.File;
import java.util.List;

public class InspectionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    private final List<SubmittedQuestionImage> inspectionList;
    /**
     * Optional and settable after construction through the setter; while it is null, taps are
     * ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public InspectionImageAdapter(final Context mContext, final List<SubmittedQuestionImage> inspectionList) {
        this.mContext = mContext;
        this.inspectionList = inspectionList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inspection_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            SubmittedQuestionImage item = inspectionList.get(position);

            // Placeholder rows carry no image, so only the capture controls are shown.
            if (item.isImageTypeDefault()) {
                viewHolder.captureNewImageButton.setVisibility(View.VISIBLE);
                viewHolder.remarksTextView.setVisibility(View.VISIBLE);
                // Recycled holders may still hold a previous row's bitmap, so it is cleared here.
                viewHolder.imageView.setImageDrawable(null);
            } else {
                viewHolder.captureNewImageButton.setVisibility(View.GONE);
                viewHolder.remarksTextView.setVisibility(View.GONE);
                Log.i(TAG, "onBindViewHolder item data image path: " + item.getImagePath());
                // Only logs the file size; the returned File is not used.
                getImageFile(item.getImagePath());

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, so a 4000x3000 photo becomes
                // 500x375, which is 1/64 of the pixels in memory.
                options.inSampleSize = 8;

                // decodeFile returns null when the path is missing or unreadable, which leaves the
                // image view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(item.getImagePath(), options);

                viewHolder.imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public int getItemCount() {
        return inspectionList.size();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private final TextView remarksTextView;
        private final ImageButton captureNewImageButton;

        ViewHolder(View itemView) {
            super(itemView);

            CardView holderLayout = itemView.findViewById(R.id.inspectionImageHolderLayout);
            imageView = itemView.findViewById(R.id.inspectionImageView);
            remarksTextView = itemView.findViewById(R.id.inspectionRemarksTextView);
            captureNewImageButton = itemView.findViewById(R.id.captureNewImageButton);

            // The card and the capture button share one handler, so the listener tells them apart
            // by the View it receives.
            holderLayout.setOnClickListener(this);
            captureNewImageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
        }
    }

    // Only logs the file size; failures are reported to Crashlytics
    private File getImageFile(final String path) {
        File file = null;
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // logs; for a missing file, length() returns 0 and nothing is thrown.
            file = new File(path);
            Log.i(TAG, "getImageFile image size: " + file.length());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getImageFile exception: ", e);
        }
        return file;
    }
}
