/*
 * Lists week entries in a RecyclerView, styling each row as selected or unselected from its
 * NonVisitedWeekData, and falls back to one blank placeholder row when the list is empty.
 * getItemViewType chooses between the placeholder and the week row from the list size,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds the week data
 * through data binding and then recolours the row. Taps on a week row are reported to the
 * registered OnItemClickListener with the row's adapter position. The context given at
 * construction supplies the drawables and colours.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowWeekdataBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;

import java.util.List;

public class NonVisitedWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Week rows use the superclass's default type 0, so this code must differ from it.
     */
    private final int VIEW_TYPE_EMPTY = 1;

    /**
     * Used only to resolve drawables and colours while binding week rows.
     */
    private Context mContext;
    private List<NonVisitedWeekData> weekDataList;

    private OnItemClickListener mOnItemClickListener;

    public NonVisitedWeekAdapter(Context context, List<NonVisitedWeekData> weekDataList) {
        this.mContext = context;
        this.weekDataList = weekDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(emptyView);
        }

        View mainView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_weekdata, viewGroup, false);
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyViewHolder) {
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            // The shared empty layout is reused with its image, text and retry button all hidden,
            // so an empty list shows a blank row.
            emptyViewHolder.emptyListImageView.setVisibility(View.GONE);
            emptyViewHolder.emptyListTextView.setVisibility(View.GONE);
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            final ViewHolder mViewHolder = (ViewHolder) viewHolder;
            // Positions here run from 0 to size minus 1, because the week row type is returned
            // only when the list is non-empty and there is no footer.
            NonVisitedWeekData nonVisitedWeekData = weekDataList.get(i);

            ((RowWeekdataBinding) DataBindingUtil.bind(mViewHolder.itemView)).setData(nonVisitedWeekData);
            // Both branches set the background, both text colours and the divider colour, so a
            // recycled row never keeps the other state's look. Selected rows get the selected
            // background with white text and divider; all other rows get the unselected background
            // with colorPrimary.
            if (nonVisitedWeekData.isSelected()) {
                mViewHolder.parentView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selected_week_background));
                mViewHolder.mWeekNoTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                mViewHolder.durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                mViewHolder.parentView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.unselected_week_background));
                mViewHolder.mWeekNoTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                mViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                mViewHolder.durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per week, or one placeholder row when there are none: 5 weeks give 5 rows, and 0
        // weeks give 1.
        return weekDataList.size() > 0 ? (weekDataList.size()) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, position 0 is the placeholder.
        if (weekDataList.size() == 0)
            return VIEW_TYPE_EMPTY;
        return super.getItemViewType(position);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private TextView mWeekNoTextView,durationTextView;
        private View dividerView;

        ViewHolder(@NonNull View view) {
            super(view);

            // These ids must exist in row_weekdata, or the setOnClickListener call below throws;
            // the nonVisitedWeekLayout view is the click target for the whole row.
            parentView = view.findViewById(R.id.nonVisitedWeekLayout);
            mWeekNoTextView = view.findViewById(R.id.weekNoTextView);dividerView = view.findViewById(R.id.dataDividerView);
            durationTextView = view.findViewById(R.id.weekDurationTextView);

            parentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The listener is optional, and with none set, taps do nothing. The position is
                // read at tap time, so it reflects the row's current place.
                mOnItemClickListener.onItemClicked(v,getAdapterPosition());
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;

        EmptyViewHolder(@NonNull View view) {
            super(view);

            emptyListTextView = view.findViewById(R.id.emptyListTextView);
            emptyListImageView = view.findViewById(R.id.emptyListImageView);
            retryButton = view.findViewById(R.id.retryButton);
        }
    }
}
