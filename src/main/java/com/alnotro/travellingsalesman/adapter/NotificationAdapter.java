/*
 * Feeds a RecyclerView with notification rows followed by a loading footer, or shows one
 * empty-state row when the list holds nothing. getItemCount and getItemViewType use the list size
 * to decide which of three row kinds sits at each position. onCreateViewHolder inflates the layout
 * for that kind, and onBindViewHolder fills it by checking the holder's class. The adapter keeps
 * the caller's list reference, so the counts always follow the current size of that list. The
 * footer spinner follows the flag passed to setLoading.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowNotificationBinding;
import com.alnotro.travellingsalesman.model.notifications.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes for the empty-state row and the footer. Data rows use the base adapter's
     * default type 0, so the three kinds stay distinct.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private List<Notification> notificationList;
    /**
     * Starts true, so the footer spinner shows before setLoading is ever called.
     */
    private boolean loading = true;
    /**
     * Used only to load the sync-status drawables for data rows.
     */
    private Context mContext;

    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.mContext = context;
        this.notificationList = notificationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own holder class, and onBindViewHolder later tells them apart
        // with instanceof.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_no_notification);
            // The shared empty layout also has a retry button, which is hidden here because this
            // list offers no retry.
            emptyViewHolder.emptyListTextView.setText("New notification not availavle");
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The flag is read at bind time, so a change made through setLoading shows only after
            // the footer is bound again.
            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            // The position indexes the list directly. Only positions below the list size get this
            // holder, because the footer sits at index size.
            Notification notification = notificationList.get(position);
            RowNotificationBinding binding = DataBindingUtil.bind(vHolder.itemView);
            binding.setData(notification);
            // Any nonzero status shows the synced icon and only zero shows the unsynced one. Both
            // branches set a drawable, so a recycled row never keeps the previous row's icon.
            if (notification.getSyncStatus() != 0)
                vHolder.statusImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_sync));
            else
                vHolder.statusImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_unsync));
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the loading footer, or a single empty-state row
        return notificationList.size() > 0 ? notificationList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, every position is the empty row. With items, 3 notifications give
        // data at positions 0 to 2 and the footer at position 3.
        if (notificationList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    /**
     * True when the position equals the list size, which is the one extra slot past the last item
     * that getItemCount adds.
     */
    private boolean isPositionFooter(int position) {
        return position == notificationList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusImageView;

        ViewHolder(View itemView) {
            super(itemView);
            statusImageView = itemView.findViewById(R.id.notificationStatusImageView);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressWheel progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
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

    /**
     * Only stores the flag and does not notify the adapter, so nothing here redraws a footer that
     * is already on screen.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
