/*
 * Shows order history rows followed by a loading footer, or a single empty-state row when there
 * are no orders. The row count and view type come from the size of the caller's list, which the
 * adapter holds by reference. onCreateViewHolder picks a layout for each type, and
 * onBindViewHolder fills each holder according to its class. Clicks on data rows are passed to an
 * optional OnItemClickListener with the clicked view and the adapter position. The footer's
 * spinner visibility follows setLoading.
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

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowOrderHistoryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.order.Orders;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes for the empty row and the footer. Order rows fall back to the base adapter's
     * default type 0.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private List<Orders> orderList;
    private Context mContext;
    /**
     * True by default, so the footer spinner is visible until setLoading(false) is called.
     */
    private boolean loading = true;
    /**
     * Optional. It stays null until setmOnItemClickListener is called, and clicks are dropped
     * while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public OrderHistoryAdapter(Context context, List<Orders> orderList) {
        this.orderList = orderList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class created here is what onBindViewHolder later checks to decide how to
        // fill the row.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_order_empty);
            // The retry button in the shared empty layout is hidden because this list has no retry
            // action.
            emptyViewHolder.emptyListTextView.setText("Orders are not available");
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The flag is read only here, so a change becomes visible when the footer row is next
            // bound.
            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            // This holder only appears at positions 0 to size minus 1, so the index always falls
            // inside the list.
            Orders orders = orderList.get(position);
            RowOrderHistoryBinding binding = DataBindingUtil.bind(vHolder.itemView);
            binding.setData(orders);
            // Status 0 shows the unsynced icon and 1 shows the synced icon. Any other value sets
            // no drawable in this method.
            if (orders.getOrderSyncStatus() == 0) {
                vHolder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_unsync));
            } else if (orders.getOrderSyncStatus() == 1) {
                vHolder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_sync));
            }
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the loading footer, or a single empty-state row
        return orderList.size() > 0 ? orderList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes every position the empty row. Otherwise, 5 orders give data rows 0
        // to 4 and the footer at position 5.
        if (orderList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    /**
     * The footer takes the index equal to the list size, the extra slot counted by getItemCount.
     */
    private boolean isPositionFooter(int position) {
        return position == orderList.size();
    }

    /**
     * Stores the flag without notifying the adapter. The footer picks it up on its next bind.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Data-row holder that also serves as its own click handler for the row container.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private ImageView syncImageView;

        ViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.orderHistoryLayout);
            syncImageView = itemView.findViewById(R.id.orderSyncImageView);
            // Only the order row's container listens for clicks, so the footer and the empty row
            // never report clicks.
            parentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current adapter index. For order rows this equals
            // the index into orderList.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
            }
        }
    }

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

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressWheel progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
        }
    }
}
