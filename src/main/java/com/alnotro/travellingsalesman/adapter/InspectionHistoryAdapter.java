/*
 * Lists inspection records in a RecyclerView, with a trailing loading footer when records exist
 * and a single placeholder row when none do. Indices below the list size are inspection rows, and
 * the index equal to the size is the footer. Inspection rows fill from data binding, pick a synced
 * or unsynced icon by sync status, and forward clicks on the row layout to the registered listener
 * with the adapter position. The stored context is used only to load those icons.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.util.Log;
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

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowInspectionHistoryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

import java.util.List;

public class InspectionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InspectionData> inspectionsList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Starts true, so the footer shows progress until setLoading(false) is called and the footer
     * is bound again.
     */
    private boolean loading = true;
    private Context mContext;

    public InspectionHistoryAdapter(Context context, List<InspectionData> transactionHistoryList) {
        this.mContext = context;
        this.inspectionsList = transactionHistoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_inspection_history, viewGroup, false);
            return new ViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).emptyListImageView.setImageResource(R.drawable.ic_inspection_empty);
            ((EmptyViewHolder) viewHolder).emptyListTextView.setText("Inspection info not available");
            ((EmptyViewHolder) viewHolder).retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            // Reached only for positions below the list size, because the footer and placeholder
            // use other holder types.
            final InspectionData inspectionData = inspectionsList.get(position);
            ((ViewHolder) viewHolder).bindItemToUI(inspectionData);
            Log.i(TAG, "onBindViewHolder synced status: " + inspectionData.getSyncStatus());
            // get sync status
            if (inspectionData.getSyncStatus() == 0) {
                ((ViewHolder) viewHolder).syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_unsync));
            } else if (inspectionData.getSyncStatus() == 1) {
                ((ViewHolder) viewHolder).syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_sync));
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 records yield 5 rows: positions 0 to 3 for records and 4 for the footer.
        // No records yield the single placeholder.
        return inspectionsList.size() > 0 ? inspectionsList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Tested first because, with an empty list, position 0 also equals the list size and would
        // otherwise be read as the footer.
        if (inspectionsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }

        return super.getItemViewType(position);
    }

    private boolean isPositionFooter(int position) {
        return position == inspectionsList.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private ImageView syncImageView;

        ViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.inspectionHistoryLayout);
            syncImageView = itemView.findViewById(R.id.inspectionSyncImageView);

            // Only the row layout forwards clicks. The sync icon has no handler of its own.
            parentView.setOnClickListener(this);
        }

        void bindItemToUI(InspectionData item) {
            RowInspectionHistoryBinding binding = DataBindingUtil.bind(itemView);
            binding.setData(item);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION while the row is being removed or the
            // data is awaiting a layout pass.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressWheel progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
        }
    }

    /**
     * Placeholder holder. Its retry button is hidden on bind, and none of its views take clicks.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;

        EmptyViewHolder(View itemView) {
            super(itemView);
            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);
        }
    }
}
