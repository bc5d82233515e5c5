/*
 * Shows the products of one requisition in a RecyclerView, or a single placeholder row when the
 * list is empty. getItemCount reports one row for an empty list and getItemViewType marks it as
 * the empty type, so onCreateViewHolder inflates the placeholder layout; otherwise each row is
 * data-bound to one product.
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
import com.alnotro.travellingsalesman.databinding.RowRequisitionProductBinding;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.util.ArrayList;

public class RequisitionHistoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The base adapter's default view type is 0, so 1 keeps the placeholder distinct from product
     * rows.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private ArrayList<DistributorProducts> productsList;

    /**
     * The list is kept as passed; a null list would make getItemCount throw.
     */
    public RequisitionHistoryDetailAdapter(ArrayList<DistributorProducts> productArrayList) {
        this.productsList = productArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_requisition_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has no product behind it, so it only gets fixed text and hides its image
        // and retry button.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyListTextView.setText("Products are not available");
            emptyViewHolder.emptyListImageView.setVisibility(View.GONE);
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }

        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            DistributorProducts products = productsList.get(position);
            // Binds the inflated row view so the layout's data variable shows the product at this
            // position.
            RowRequisitionProductBinding binding = DataBindingUtil.bind(vHolder.itemView);
            binding.setData(products);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 products give 3 rows, while 0 products give 1 placeholder row.
        return productsList.size() > 0 ? productsList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position is 0, which must use the placeholder layout.
        if (productsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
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
}
