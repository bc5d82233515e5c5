/*
 * Lists stores in a RecyclerView with a trailing loading-footer row, or a single placeholder row
 * when the list is empty. getItemCount adds the footer position. getItemViewType maps positions
 * below the list size to store rows and the position equal to the size to the footer. Store rows
 * show the data-bound store plus sync and duplicate indicators, and forward card clicks with their
 * adapter position to the registered listener. The flag set by setLoading decides whether the
 * footer's progress wheel is visible when the footer is next bound.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowDistributorsBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.util.List;

public class DistributorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Stores> distributorList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * View types for the placeholder and the footer. Store rows use the superclass default of 0.
     */
    private final int EMPTY_VIEW = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Starts true, so the footer shows its progress wheel until setLoading(false) is called and
     * the footer is bound again.
     */
    private boolean loading = true;

    public DistributorAdapter(List<Stores> distributorList) {
        this.distributorList = distributorList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == EMPTY_VIEW) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_distributors, viewGroup, false);
            return new ViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).emptyListImageView.setMaxHeight(60);
            ((EmptyViewHolder) viewHolder).emptyListImageView.setMaxWidth(60);
            ((EmptyViewHolder) viewHolder).emptyListTextView.setText("Distributors are not available");
            ((EmptyViewHolder) viewHolder).emptyListImageView.setImageResource(R.drawable.img_distributor_unavailable);
            ((EmptyViewHolder) viewHolder).retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            // Footer and placeholder positions never reach this branch, so position indexes the
            // list directly.
            final Stores item = distributorList.get(position);
            ((ViewHolder) viewHolder).bindItemToUI(item);
            // Status 0 shows the sync icon, while 1 and any other value hide it. Visibility is set
            // in every case because a recycled holder may still carry the previous row's state.
            switch (item.getSyncStatus()) {
                case 0:
                    ((ViewHolder) viewHolder).syncStatusImageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((ViewHolder) viewHolder).syncStatusImageView.setVisibility(View.GONE);
                    break;
                default:
                    ((ViewHolder) viewHolder).syncStatusImageView.setVisibility(View.GONE);
                    break;
            }

            // get duplicate status
            boolean isDuplicate = item.isDupicate();
            // Visibility is set both ways so a reused row does not keep another store's duplicate
            // marker.
            if (isDuplicate) {
                ((ViewHolder) viewHolder).duplicateStatusImageView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).duplicateStatusImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer when there is data. For example, 5 stores give 6 rows, with
        // the footer at position 5. An empty list gives only the placeholder.
        return distributorList.size() > 0 ? distributorList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test. With 0 stores, position 0 also equals the list size and
        // would otherwise be read as the footer.
        if (distributorList.size() == 0) {
            return EMPTY_VIEW;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }

        return super.getItemViewType(position);
    }

    /**
     * True only for the index just past the last store. For example, with 5 stores only position 5
     * is the footer.
     */
    public boolean isPositionFooter(int position) {
        return position == distributorList.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView parentCardView;
        private ImageView syncStatusImageView, duplicateStatusImageView;

        ViewHolder(View itemView) {
            super(itemView);
            parentCardView = itemView.findViewById(R.id.distributorDataHolderLayout);
            syncStatusImageView = itemView.findViewById(R.id.distributorSyncImageView);
            duplicateStatusImageView = itemView.findViewById(R.id.distributorDuplicateImageView);

            // Clicks on the whole card are forwarded. The status icons have no handlers of their
            // own.
            parentCardView.setOnClickListener(this);
        }

        private void bindItemToUI(Stores distributor) {
            RowDistributorsBinding binding = DataBindingUtil.bind(itemView);
            binding.setData(distributor);
        }

        @Override
        public void onClick(View view) {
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

    private class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;

        EmptyViewHolder(View itemView) {
            super(itemView);
            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);

            // Retry clicks go to the same listener with the placeholder's adapter position, which
            // is 0.
            retryButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }
    }
}
