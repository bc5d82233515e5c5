/*
 * Shows a list of strings as one text row each, or a single placeholder row when the list is
 * empty. getItemCount and getItemViewType together decide the empty case: an empty list reports
 * one item of type VIEW_TYPE_EMPTY, so onCreateViewHolder inflates the empty layout and
 * onBindViewHolder fills it with an image and a message. Row taps are passed to an optional
 * OnItemClickListener with the tapped position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Adapter to display all the user type that is used for particular role assignment
 */

public class AllocatedResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Must differ from 0, the type the base class returns for every position, so empty and data
     * rows get separate holders.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private List<String> mAllocatedUserTypeList;

    /**
     * The list is stored, not copied, so later changes show after the caller notifies the adapter;
     * it must not be null, since size() is called on it.
     */
    public AllocatedResourceAdapter(List<String> mAllocatedUserTypeList) {
        this.mAllocatedUserTypeList = mAllocatedUserTypeList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new AllocatedResourceAdapter.EmptyViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_allocated_user_resource, viewGroup, false);
            return new AllocatedResourceAdapter.ViewHolder(layoutView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AllocatedResourceAdapter.EmptyViewHolder){
            AllocatedResourceAdapter.EmptyViewHolder holder = ((AllocatedResourceAdapter.EmptyViewHolder) viewHolder);

            holder.emptyListImageView.setImageResource(R.drawable.img_person_not_found);
            holder.emptyListTextView.setText("Beats are not available");
            holder.retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof AllocatedResourceAdapter.ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Reached only for data rows, which exist only when the list is non-empty, so position
            // indexes a real entry.
            String mAllocatedUserType = mAllocatedUserTypeList.get(position);

            holder.selectedUserType.setText(mAllocatedUserType);
        }

    }

    @Override
    public int getItemCount() {
        // For a list of 3 this returns 3; for an empty list it returns 1, the placeholder row at
        // position 0.
        return mAllocatedUserTypeList.size() > 0 ? mAllocatedUserTypeList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mAllocatedUserTypeList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    /**
     * The listener is read at click time, so it may be set after rows are bound; while it is null,
     * taps do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView selectedUserType;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            selectedUserType = itemView.findViewById(R.id.selectedUserType);

            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition is read at click time, so it follows later moves, and it can
                // be RecyclerView.NO_POSITION while an update is pending.
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;

        private Button retryButton;
        EmptyViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);

        }
    }
}
