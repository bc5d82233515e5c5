/*
 * Shows a list of Beats objects through data binding, one row each, or a single placeholder row
 * when the list is empty. The empty case is chosen by getItemCount returning 1 and getItemViewType
 * returning VIEW_TYPE_EMPTY for an empty list, which makes onCreateViewHolder inflate the empty
 * layout. Data rows get their fields from the row_beats layout bindings. A tap on a row reaches
 * the optional OnItemClickListener with its position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowBeatsBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.Beats;

import java.util.List;

public class BeatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Distinct from the base class's default type 0, which every data row uses.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private List<Beats> mBeats;

    public BeatsAdapter(List<Beats> mBeats) {
        this.mBeats = mBeats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new BeatsAdapter.EmptyViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_beats, viewGroup, false);
            return new BeatsAdapter.ViewHolder(layoutView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BeatsAdapter.EmptyViewHolder){
            BeatsAdapter.EmptyViewHolder holder = ((BeatsAdapter.EmptyViewHolder) viewHolder);

            holder.emptyListImageView.setImageResource(R.drawable.img_person_not_found);
            holder.emptyListTextView.setText("Beats are not available");
            // The placeholder offers no retry action here, so its button is hidden.
            holder.retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof BeatsAdapter.ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Data rows exist only for a non-empty list, so position always falls within mBeats.
            Beats mBeatsDetail = mBeats.get(position);

            // bind returns the binding already attached to the row view or creates one; setData
            // then pushes this Beats into the layout's variables, replacing the values from the
            // holder's previous row.
            RowBeatsBinding rowBeatsBinding = DataBindingUtil.bind(holder.itemView);
            rowBeatsBinding.setData(mBeatsDetail);
        }
    }

    @Override
    public int getItemCount() {
        // Two beats give 2; an empty list gives 1 so the placeholder has a slot.
        return mBeats.size() > 0 ? mBeats.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mBeats.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // The whole row is the click target; onClick forwards the holder's current adapter
            // position.
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyListTextView;
        private ImageView emptyListImageView;

        private Button retryButton;
        EmptyViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            emptyListTextView = itemView.findViewById(R.id.emptyListTextView);
            emptyListImageView = itemView.findViewById(R.id.emptyListImageView);
            retryButton = itemView.findViewById(R.id.retryButton);

        }
    }
}
