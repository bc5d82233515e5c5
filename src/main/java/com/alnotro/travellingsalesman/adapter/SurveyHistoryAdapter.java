/*
 * Lists survey history entries in a RecyclerView followed by a loading footer, or shows one
 * empty-state row when there are none. getItemCount and getItemViewType place the three row kinds,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Each entry goes
 * to its row's data binding, and its sync status picks the row's sync icon. Clicking a row's
 * layout sends the view and position to the listener set through setmOnItemClickListener, and
 * setLoading controls the footer's spinner.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowSurveyHistoryBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.survey.SurveyData;

import java.util.List;

public class SurveyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    private OnItemClickListener mOnItemClickListener;
    private List<SurveyData> surveyDataList;
    private Context mContext;
    /**
     * Empty and footer row types; entry rows use the default type 0 returned by the superclass.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Starts true, so the footer spins until setLoading(false) takes effect on the footer's next
     * bind.
     */
    private boolean loading = true;

    public SurveyHistoryAdapter(Context context, List<SurveyData> surveyDataList) {
        mContext = context;
        this.surveyDataList = surveyDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_survey_history,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The empty row uses the shared empty layout with an inspection image and fixed text, and
        // hides the retry button.
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_inspection_empty);
            emptyViewHolder.emptyListTextView.setText("Inspection info not available");
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }
        if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (viewHolder instanceof  ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            SurveyData surveyData = surveyDataList.get(position);
            RowSurveyHistoryBinding rowSurveyHistoryBinding = DataBindingUtil.bind(holder.itemView);
            rowSurveyHistoryBinding.setData(surveyData);

            Log.i(TAG, "onBindViewHolder synced status: " + surveyData.getSyncStatus());
            // Status 0 shows the unsynced icon and 1 the synced one; any other value leaves
            // whatever icon the view already had.
            if (surveyData.getSyncStatus() == 0) {
                holder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_unsync));
            } else if (surveyData.getSyncStatus() == 1) {
                holder.syncImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_sync));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer; 5 entries give 6 rows with the footer at position 5,
        // and no entries give the single empty row.
        return surveyDataList.size() > 0 ? surveyDataList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must come before the footer check: with an empty list, position 0 equals the size and
        // would otherwise be treated as the footer.
        if (surveyDataList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    private boolean isPositionFooter(int position) {
        return position == surveyDataList.size();
    }

    /**
     * Stores the flag only; the adapter sends no change notification, so the spinner updates when
     * the footer is bound again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyListTextView;
        private Button retryButton;
        private ImageView emptyListImageView;

        EmptyViewHolder(View view) {
            super(view);
            this.emptyListTextView = view.findViewById(R.id.emptyListTextView);
            this.emptyListImageView = view.findViewById(R.id.emptyListImageView);
            this.retryButton = view.findViewById(R.id.retryButton);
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
     * Only the row's outer layout is clickable; the listener gets that layout and the current
     * adapter position, and clicks are dropped while no listener is set.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentView;
        private ImageView syncImageView;

        ViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.surveyHistoryLayout);
            syncImageView = itemView.findViewById(R.id.surveySyncImageView);
            parentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }
}
