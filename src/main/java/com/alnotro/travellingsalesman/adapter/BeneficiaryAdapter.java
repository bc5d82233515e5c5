/*
 * Shows beneficiaries as data-bound rows with a photo, or a single grey placeholder row when the
 * list is empty. The empty case is chosen by getItemCount returning 1 and getItemViewType
 * returning VIEW_TYPE_EMPTY. For each data row, onBindViewHolder binds the BeneficiaryData to the
 * layout. It then builds the photo address from the record's image path and a base stored under
 * the "url" preference key, loads it with Picasso, and falls back to a default profile icon.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowBenificieryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.LoaderImageView;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resource colors, drawables and Picasso loads.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private final int VIEW_TYPE_EMPTY = 1;
    private List<BeneficiaryData> mBeneficiaryList;
    private SharedPreferenceController mPreference;

    public BeneficiaryAdapter(Context mContext, List<BeneficiaryData> mBeneficiary) {
        this.mContext = mContext;
        this.mBeneficiaryList = mBeneficiary;
        // Fetched once here; each bind reads the base address from it.
        mPreference = SharedPreferenceController.getInstance(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_benificiery, viewGroup, false);
            return new ViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder holder = ((EmptyViewHolder) viewHolder);

            holder.emptyListImageView.setImageResource(R.drawable.ic_user_profile);
            holder.emptyListTextView.setText("Beneficiaries are not available");
            // The constructor takes pixels, so the placeholder image is 100 by 100 pixels whatever
            // the screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
            holder.emptyListImageView.setLayoutParams(layoutParams);
            holder.retryButton.setVisibility(View.GONE);
            holder.emptyContainerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreyLight));
        }

        if (viewHolder instanceof ViewHolder) {
            // Final because the Picasso callback below uses it after binding returns.
            final ViewHolder holder = (ViewHolder) viewHolder;
            BeneficiaryData mBeneficiary = mBeneficiaryList.get(position);
            RowBenificieryBinding rowBenificieryBinding = DataBindingUtil.bind(holder.itemView);
            rowBenificieryBinding.setData(mBeneficiary);

            // Null or empty paths go to the else branch, which sets the default icon; that reset
            // is needed because a recycled holder would otherwise keep the previous beneficiary's
            // photo.
            if (mBeneficiary.getImageUrl() != null && !mBeneficiary.getImageUrl().isEmpty()) {
                String imageURL;
                // The leading slash is dropped and every "thumb" is changed to "medium", so
                // "/img/thumb/p.jpg" becomes "img/medium/p.jpg"; the path is then appended to the
                // stored base.
                if (mBeneficiary.getImageUrl().startsWith("/")) {
                    imageURL = mBeneficiary.getImageUrl().trim().substring(1)
                            .replace("thumb", "medium");
                } else {
                    imageURL = mBeneficiary.getImageUrl().trim().replace("thumb", "medium");
                }
                // The base and path are joined as they are, with no separator added between them.
                String finalURL = mPreference.getString("url") + imageURL;
                Picasso.with(mContext).load(finalURL)
                        .fit()
                        .into(holder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_user_profile));
                            }
                        });
            } else {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_user_profile));

            }
        }

    }

    @Override
    public int getItemCount() {
        // Five beneficiaries give 5; none gives 1, the placeholder slot.
        return mBeneficiaryList.size() > 0 ? mBeneficiaryList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mBeneficiaryList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LoaderImageView imageView;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Only the photo view is cached; all text comes through the row's data binding.
            imageView = itemView.findViewById(R.id.beneficiaryImageView);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }


    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout emptyContainerLayout;
        private TextView emptyListTextView;
        private ImageView emptyListImageView;

        private Button retryButton;

        EmptyViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // Looked up so binding can tint the placeholder background grey.
            emptyContainerLayout = itemView.findViewById(R.id.emptyContainerLayout);
            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);

        }
    }
}
