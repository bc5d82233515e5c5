/*
 * Feeds a RecyclerView with leave history records from a list the caller supplies, adding one
 * footer row after the records, or a single placeholder row when the list is empty. getItemCount
 * and getItemViewType together set out the rows: record rows sit at positions 0 to size-1 and the
 * footer sits at position size. onCreateViewHolder inflates a layout for each view type, and
 * onBindViewHolder fills a row by checking which holder class it got. The loading flag and the
 * click listener live on the adapter and are read when a row is bound or clicked.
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
import com.alnotro.travellingsalesman.model.leave.LeaveHistory;

import java.util.List;

public class LeaveHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Record rows use the default type from super.getItemViewType, which is 0, so these two values
     * must stay different from it and from each other.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;

    /**
     * Starts true, so the footer shows its progress wheel the first time it is bound.
     */
    private boolean loading = true;

    private Context mContext;
    /**
     * The constructor keeps this reference rather than a copy, so later edits the caller makes to
     * the list are what counting and binding see.
     */
    private List<LeaveHistory> leaveHistoryList;

    private OnItemClickListener mOnItemClickListener;

    public LeaveHistoryAdapter(@NonNull Context context, @NonNull List<LeaveHistory> leaveHistoryList) {
        this.mContext = context;
        this.leaveHistoryList = leaveHistoryList;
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
            View mainView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_leave_history, viewGroup, false);
            return new ViewHolder(mainView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // These are separate ifs rather than an else chain, but each holder is its own private
        // class, so any holder matches exactly one branch.
        if (viewHolder instanceof EmptyViewHolder) {
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_inspection_empty);
            emptyViewHolder.emptyListTextView.setText("Leave History not available");
            // Only the placeholder image and text are used here, so the retry button is hidden.
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            final ViewHolder mViewHolder = (ViewHolder) viewHolder;

            // Index i goes straight into the list; this holds because only positions 0 to size-1
            // get a record holder, and the footer at size gets a LoadingViewHolder.
            mViewHolder.txtFromdate.setText(leaveHistoryList.get(i).getFromDate());
            mViewHolder.txtToDate.setText(leaveHistoryList.get(i).getToDate());
            mViewHolder.txtStatus.setText(leaveHistoryList.get(i).getStatus());
            mViewHolder.txtRemark.setText(leaveHistoryList.get(i).getReason());

            // The status match ignores case. Both branches set visibility so a recycled row never
            // keeps the icon from an earlier record, and INVISIBLE still keeps the icon's space in
            // the row.
            if(leaveHistoryList.get(i).getStatus().equalsIgnoreCase("pending")){
                mViewHolder.imgEdit.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.imgEdit.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // For example, 3 records give 4 rows (records at 0 to 2, footer at 3), while 0 records
        // give 1 row, the empty placeholder, with no footer.
        return leaveHistoryList.size() > 0 ? (leaveHistoryList.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Emptiness is checked first because on an empty list position 0 also equals the size and
        // would otherwise be treated as the footer.
        if (leaveHistoryList.size() == 0)
            return VIEW_TYPE_EMPTY;
        if (isPositionFooter(position))
            return VIEW_TYPE_LOADING;
        return super.getItemViewType(position);
    }

    private boolean isPositionFooter(int position) {
        return position == leaveHistoryList.size();
    }

    /**
     * Only stores the flag; the footer shows the new value the next time it is bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Null is allowed; clicks are then dropped by the holder's null check.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private ImageView imgEdit;

        public TextView txtFromdate,txtToDate,txtRemark,txtStatus;

        ViewHolder(@NonNull View view) {
            super(view);
            parentView = view.findViewById(R.id.inspectionHistoryLayout);

            imgEdit = view.findViewById(R.id.img_edit);
            // Only the edit icon gets this handler, so onItemClicked receives that icon as its
            // view.
            imgEdit.setOnClickListener(this);

            txtFromdate=view.findViewById(R.id.txt_from_date);
            txtToDate=view.findViewById(R.id.txt_to_date);
            txtRemark=view.findViewById(R.id.txt_remark);
            txtStatus=view.findViewById(R.id.txt_status);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at click time, not at bind time; RecyclerView returns
                // NO_POSITION if the row is no longer part of the adapter.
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
