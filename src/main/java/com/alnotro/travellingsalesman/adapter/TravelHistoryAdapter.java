/*
 * Shows recorded travel entries (start reading, end reading and recording time) in a RecyclerView,
 * with one extra row whose kind depends on the list. With no entries the adapter reports a single
 * empty-state row; otherwise it reports one row per entry plus a trailing loading footer.
 * getItemCount and getItemViewType together fix that layout, onCreateViewHolder inflates the
 * matching layout for each type, and onBindViewHolder fills it. The footer's spinner follows the
 * flag set by setLoading, and taps on a row's edit icon go to the listener set by
 * setmOnItemClickListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.travel.TravelData;

import java.util.List;

public class TravelHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Both differ from 0, the default type returned by the base getItemViewType, which marks
     * ordinary travel rows.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<TravelData> travelList;
    /**
     * Starts true, so the footer shows its spinner until setLoading(false) is called.
     */
    private boolean loading = true;

    public TravelHistoryAdapter(Context mContext, List<TravelData> travelList) {
        this.mContext = mContext;
        this.travelList = travelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if(type == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_empty_data,viewGroup,false);
            return new EmptyViewHolder(view);
        }else if (type == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_travel_history, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder)  holder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_inspection_empty);
            emptyViewHolder.emptyListTextView.setText("Travel History not available");
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if(holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingView = (LoadingViewHolder) holder;
            // The flag is read only here, and setLoading does not refresh any view, so a change
            // shows only when the footer is bound again.
            loadingView.progressBar.setVisibility(loading ?View.VISIBLE:View.GONE);
        }

        if(holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Reached only for positions below travelList.size(), because the footer position and
            // the empty position map to other holder types.
            TravelData itemModel = travelList.get(position);
            // Formatting with %s turns a null reading into the text "null" instead of throwing.
            viewHolder.txtStart.setText(String.format("%s", itemModel.getStartReading()));
            viewHolder.txtEnd.setText(String.format("%s", itemModel.getEndReading()));
            viewHolder.txtRecoredAt.setText(travelList.get(position).getRecordedAt());

        }
    }

    @Override
    public int getItemCount() {
        // With 3 entries this returns 4: positions 0 to 2 are rows and 3 is the footer. With none
        // it returns 1, for the empty-state row, so an empty list never shows a footer.
        return travelList.size() > 0 ? travelList.size() + 1 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // This check must come first: with 0 entries, position 0 also equals travelList.size() and
        // would otherwise be taken for the footer.
        if(travelList.size() == 0) return VIEW_TYPE_EMPTY;
        if (isPositionFooter(position)) return VIEW_TYPE_LOADING;
        return super.getItemViewType(position);
    }


    private boolean isPositionFooter(int position) {
        return position == travelList.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView imgEdit;
        public TextView txtStart,txtEnd,txtRecoredAt;
        private LinearLayout parentView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.inspectionHistoryLayout);

            imgEdit = itemView.findViewById(R.id.img_edit);
            // Only the edit icon is clickable. The listener gets the icon view and the row's
            // adapter position, which can be NO_POSITION (-1) during updates.
            imgEdit.setOnClickListener(this);
            txtStart = itemView.findViewById(R.id.txt_start_distance);
            txtEnd = itemView.findViewById(R.id.txt_end_distance);
            txtRecoredAt = itemView.findViewById(R.id.txt_recorded_at);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }

    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder{

        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressWheel progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
        }

    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
