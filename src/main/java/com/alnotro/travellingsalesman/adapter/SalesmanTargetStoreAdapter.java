/*
 * Adapts a list of Resource targets to a RecyclerView, adding one extra row: a loading footer
 * after the data, or a single empty-state row when the list is empty. getItemCount and
 * getItemViewType decide which positions are extra, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Data rows bind the Resource through data binding, then
 * set their status icons from the resource's available day, visited flag, sync status, duplicate
 * flag and child user id. Clicks on a row card or on the retry button go to the listener given to
 * setmOnItemClickListener, together with the adapter position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowTargetStoreBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SalesmanTargetStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Resource> targetList;
    /**
     * The view types differ from the default type 0 that super.getItemViewType returns for data
     * rows, so all three can be told apart.
     */
    private final int EMPTY_VIEW = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts true, so the footer shows its spinner until setLoading(false) is called and the
     * footer is bound again.
     */
    private boolean loading = true;

    public SalesmanTargetStoreAdapter(Context context, List<Resource> list) {
        this.mContext = context;
        this.targetList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_target_store, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The checks are independent ifs, but each holder is exactly one of the three classes, so
        // only one branch runs.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyListImageView.setMaxHeight(60);
            emptyViewHolder.emptyListImageView.setMaxWidth(60);
            emptyViewHolder.emptyListTextView.setText("Targets not available");
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_empty_store);
            // The retry button is hidden here, so its click listener cannot be used from this
            // list.
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (holder instanceof ViewHolder) {
            ViewHolder dataHolder = (ViewHolder) holder;
            // Data holders are only created for positions below targetList.size(), so this index
            // is always in range.
            Resource resource = targetList.get(position);
            RowTargetStoreBinding binding = DataBindingUtil.bind(dataHolder.itemView);
            binding.setData(resource);
            // The day label is hidden only when the available day's string equals today's
            // yyyy-MM-dd text, ignoring case; any other day, or a missing day or date, shows it.
            if (resource.getmAvailableDay() != null && resource.getmAvailableDay().getDate() != null) {
                dataHolder.assignDayTextView.setText(resource.getmAvailableDay().getDateString());
                if (resource.getmAvailableDay().getDateString().equalsIgnoreCase(getCurrentDay())) {
                    dataHolder.statusTextView.setVisibility(View.GONE);
                } else {
                    dataHolder.statusTextView.setVisibility(View.VISIBLE);
                }

            } else {
                dataHolder.statusTextView.setVisibility(View.VISIBLE);
            }
            // The visited tick appears only on today's targets that are visited; every other case
            // clears the drawable, because recycled holders would otherwise keep a tick from an
            // earlier row.
            if (dataHolder.statusTextView.getVisibility() == View.GONE) {
                if (resource.isVisited()) {
                    //visited
                    dataHolder.assignDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_successful), null);
                } else {
                    dataHolder.assignDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                dataHolder.assignDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Sync status 0 shows the sync icon; 1 and any other value hide it.
            switch (resource.getSyncStatus()) {
                case 0:
                    dataHolder.syncStatusImageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    dataHolder.syncStatusImageView.setVisibility(View.GONE);
                    break;
                default:
                    dataHolder.syncStatusImageView.setVisibility(View.GONE);
                    break;
            }
            if (resource.isDupicate()) {
                dataHolder.duplicateStatusImageView.setVisibility(View.VISIBLE);
            } else {
                dataHolder.duplicateStatusImageView.setVisibility(View.GONE);
            }
            if (resource.getChildUserId() != null) {
                dataHolder.childVisibilityImageView.setVisibility(View.VISIBLE);
            } else {
                dataHolder.childVisibilityImageView.setVisibility(View.GONE);
            }
            // Stores the status label on the card as a tag, so code that receives the clicked card
            // can reach the label for this row.
            dataHolder.parentCardView.setTag(R.id.tag_textView, dataHolder.statusTextView);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 targets this gives 4 rows: positions 0 to 2 hold data and position 3 is the
        // footer; an empty list gives the single empty-state row.
        return (targetList.size() > 0) ? targetList.size() + 1 : 1; //1 for targetlist empty data
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check must come first: with an empty list, position 0 also equals the size and
        // would otherwise be treated as the footer.
        if (targetList.size() == 0) {
            return EMPTY_VIEW;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    /**
     * The footer sits at the index just past the last data item.
     */
    public boolean isPositionFooter(int position) {
        return (position == targetList.size());
    }

    /**
     * Nothing is redrawn here; the new value is used the next time the footer is bound, so callers
     * must notify the adapter themselves.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Looks up the row views once per holder, so onBindViewHolder can set them without repeated
     * lookups, and forwards clicks on the card.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView parentCardView;
        private TextView assignDayTextView;
        private TextView statusTextView;
        private ImageView syncStatusImageView;
        private ImageView duplicateStatusImageView;
        private ImageView childVisibilityImageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentCardView = itemView.findViewById(R.id.targetStoreHolderLayout);
            assignDayTextView = itemView.findViewById(R.id.tagetDayTextView);
            statusTextView = itemView.findViewById(R.id.tagetStatusTextView);
            syncStatusImageView = itemView.findViewById(R.id.resourceSyncImageView);
            duplicateStatusImageView = itemView.findViewById(R.id.resourceDuplicateImageView);
            childVisibilityImageView = itemView.findViewById(R.id.childUserImageView);
            parentCardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed; that value is passed on unchanged.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * Shown only when the list is empty; a retry click reports position 0 through the same
     * listener as the data rows.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;


        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);
            retryButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds only the footer spinner, whose visibility follows the loading flag at bind time.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressWheel progressBar;


        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
        }
    }

    /**
     * May be null; both click handlers check for null before calling the listener.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Formats the current date in the device's default time zone and locale as yyyy-MM-dd,
     * creating a new formatter on each call.
     */
    private String getCurrentDay(){
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }
}
