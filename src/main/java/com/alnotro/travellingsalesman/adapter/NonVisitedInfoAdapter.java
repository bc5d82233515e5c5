/*
 * Shows a list of Resource rows in a RecyclerView, with a loading footer after the last row, or a
 * single "visited all" placeholder when the list is empty. getItemViewType picks the row kind from
 * the list size and position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it by checking which holder class it received. Data rows are bound
 * through data binding, and the footer's progress wheel follows the loading flag. Taps on data
 * rows go to the registered OnItemClickListener with the row's adapter position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowNonvisitHistoryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.util.List;

public class NonVisitedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; data rows use the superclass's default type 0, so these codes must stay
     * distinct from 0.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;

    /**
     * Read only when the footer is bound; setLoading changes it without notifying the adapter, so
     * a new value shows the next time the footer is bound.
     */
    private boolean loading = true;

    private List<Resource> nonvisitList;

    private OnItemClickListener mOnItemClickListener;

    public NonVisitedInfoAdapter(@NonNull List<Resource> nonvisitList) {
        this.nonvisitList = nonvisitList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(emptyView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View loadingView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(loadingView);
        } else {
            View mainView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_nonvisit_history, viewGroup, false);
            return new ViewHolder(mainView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_completed);
            emptyViewHolder.emptyListTextView.setText("You have visited all store");
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            final ViewHolder nonVisitViewHolder = (ViewHolder) viewHolder;
            // Position i is always below the list size here, because the footer and the
            // placeholder are handled by the other holder types; the Resource is set on the row's
            // generated binding for the row_nonvisit_history layout to read.
            Resource resource = nonvisitList.get(i);

            ((RowNonvisitHistoryBinding) DataBindingUtil.bind(nonVisitViewHolder.itemView)).setData(resource);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer when there is data, and one slot for the placeholder when
        // there is none: 3 resources give 4 rows (0 to 2 data, 3 footer), and none give 1.
        return nonvisitList.size() > 0 ? (nonvisitList.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, the single position 0 becomes the placeholder.
        if (nonvisitList.size() == 0)
            return VIEW_TYPE_EMPTY;
        if (isPositionFooter(position))
            return VIEW_TYPE_LOADING;
        return super.getItemViewType(position);
    }

    private boolean isPositionFooter(int position) {
        // The footer sits just past the last resource, at an index equal to the list size.
        return position == nonvisitList.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The listener may be left null; taps are then ignored.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only data rows get a click handler; the footer and placeholder holders have none.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;

        ViewHolder(@NonNull View view) {
            super(view);
            parentView = view.findViewById(R.id.salesnonVisitLayout);
            parentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at tap time rather than captured when the row was bound, so
                // it reflects the row's current place in the adapter.
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressWheel progressBar;

        LoadingViewHolder(@NonNull View view) {
            super(view);
            progressBar = view.findViewById(R.id.footerProgressBar);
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
