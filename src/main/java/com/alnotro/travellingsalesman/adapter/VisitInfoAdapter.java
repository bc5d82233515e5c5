/*
 * Shows a salesperson's visit history in a RecyclerView, with three kinds of row: a single
 * empty-state row when the list has no visits, one data-bound row per visit, and a loading footer
 * after the last visit. getItemCount adds one slot to the list size, and getItemViewType decides
 * which slot is which. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. Each visit row binds its VisitHistoryData through data binding, then sets the allocation
 * colour and icon and the sync icon from status codes. Clicks on a row go to the listener set
 * through setmOnItemClickListener, which receives the row's adapter position.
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
import com.alnotro.travellingsalesman.databinding.RowSalesvisitHistoryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

import java.util.List;

public class VisitInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VisitHistoryData> visitList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * View type codes for the empty row and the footer; visit rows use the default type from
     * super.getItemViewType, which is 0, so the three never clash.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Only read when the footer is bound, so changing it through setLoading shows on screen only
     * after the footer is rebound.
     */
    private boolean loading = true;

    public VisitInfoAdapter(Context context, List<VisitHistoryData> visitList) {
        // The caller's list is kept by reference, so later changes to it appear only after the
        // adapter is notified.
        this.visitList = visitList;
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.footer_loading, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        View layoutView = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.row_salesvisit_history, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderr, int position) {
        // At most one of these instanceof checks can match, because each holder class is separate.
        if (holderr instanceof EmptyViewHolder) {
            EmptyViewHolder holder = (EmptyViewHolder) holderr;
            holder.emptyListImageView.setImageResource(R.drawable.ic_visit_not_found);
            // The retry button in the shared empty layout is hidden here, so this empty state
            // offers no retry.
            holder.emptyListTextView.setText("You haven't visited any store yet");
            holder.retryButton.setVisibility(View.GONE);
        }
        if (holderr instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) holderr;
            holder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (holderr instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holderr;
            // Safe to index, because footer and empty positions never reach this branch; with 3
            // visits, positions 0 to 2 land here.
            VisitHistoryData data = visitList.get(position);
            // Binds the existing item view on every bind, so recycled rows get the new visit's
            // data.
            RowSalesvisitHistoryBinding rowBinding = DataBindingUtil.bind(holder.itemView);
            rowBinding.setData(data);

            // Status 1 gets the primary colour with the assigned icon, and status 2 gets the
            // accent colour with the unassigned icon; any other value leaves the text view's
            // styling unchanged here.
            if (data.getAllocationStatus() == 1) {
                holder.allocationStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                holder.allocationStatusTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_assigned), null, null, null);
            } else if(data.getAllocationStatus() == 2){
                holder.allocationStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.allocationStatusTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_unassigned), null, null, null);
            }

            // Only status 1 shows the synced icon; 0 and every other value show the unsynced icon.
            switch (data.getSyncStatus()){
                case 1:
                    holder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_sync));
                    break;
                case 0:
                    holder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_unsync));
                    break;
                default:
                    holder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_unsync));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot: 3 visits give 4 items (rows 0 to 2 plus the footer at 3), and an empty
        // list gives 1 item for the empty-state row.
        return visitList.size() > 0 ? visitList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty case is checked first because, with an empty list, position 0 would also
        // satisfy isPositionFooter and wrongly get the footer.
        if (visitList.size() == 0)
            return VIEW_TYPE_EMPTY;
        else if(isPositionFooter(position))
            return VIEW_TYPE_LOADING;
        return super.getItemViewType(position);
    }

    /**
     * The footer sits just past the last visit, at the index equal to the list size.
     */
    private boolean isPositionFooter(int position) {
        return position == visitList.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private TextView allocationStatusTextView;
        private ImageView syncImageView;


        ViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.salesVisitLayout);
            allocationStatusTextView = itemView.findViewById(R.id.allocationStatusTextView);
            syncImageView=itemView.findViewById(R.id.visitSyncImageView);
            // Only the salesVisitLayout container takes the click, so the View passed to the
            // listener is that container.
            parentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the click comes
                // while the layout is being updated.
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

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
