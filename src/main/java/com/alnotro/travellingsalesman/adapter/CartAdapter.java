/*
 * Shows the cart's products as RecyclerView rows, or one placeholder row when the list is empty.
 * getItemCount and getItemViewType decide which of the two holder kinds is created. An empty list
 * yields one row of the empty type; otherwise there is one product row per entry. Product rows
 * fill themselves through data binding. They hand every button click, with the row's adapter
 * position, to the single registered OnItemClickListener.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowCartItemBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list object itself, not a copy. Later edits to that list
     * change what is shown once the adapter is notified.
     */
    private List<Products> cartProductsList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * View type for the placeholder row. Product rows use the default type 0 returned by the
     * superclass.
     */
    private final int VIEW_TYPE_EMPTY = 1;

    public CartAdapter(List<Products> distributorProducts) {
        this.cartProductsList = distributorProducts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cart_item, viewGroup, false);
            return new ViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder uses a shared empty-data layout, so its text and image are set here and
        // its retry button is hidden.
        if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).emptyListTextView.setText("Cart is empty");
            ((EmptyViewHolder) viewHolder).emptyListImageView.setImageResource(R.drawable.ic_cart_empty);
            ((EmptyViewHolder) viewHolder).retryButton.setVisibility(View.GONE);
        }

        if (viewHolder instanceof ViewHolder) {
            // This branch is only reached when the list is non-empty, so position is a valid list
            // index.
            final Products products = cartProductsList.get(position);
            ((ViewHolder) viewHolder).bindItemToUI(products);
            ((ViewHolder) viewHolder).editQtyButton.setTag(R.id.tag_increase_button, ((ViewHolder) viewHolder).increaseQtyButton);
            ((ViewHolder) viewHolder).editQtyButton.setTag(R.id.tag_decrease_button, ((ViewHolder) viewHolder).decreaseQtyButton);
            ((ViewHolder) viewHolder).editQtyButton.setTag(R.id.tag_textView, ((ViewHolder) viewHolder).qtyTextView);
            ((ViewHolder) viewHolder).increaseQtyButton.setTag(R.id.tag_textView, ((ViewHolder) viewHolder).qtyTextView);
            ((ViewHolder) viewHolder).decreaseQtyButton.setTag(R.id.tag_textView, ((ViewHolder) viewHolder).qtyTextView);
        }
    }

    @Override
    public int getItemCount() {
        // An empty cart still reports one item so the placeholder row is shown. For example, 0
        // products give 1 row and 3 products give 3 rows.
        return cartProductsList.size() > 0 ? cartProductsList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (cartProductsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    /**
     * Listener shared by every product row. While it is null, clicks are ignored.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton editQtyButton, increaseQtyButton, decreaseQtyButton, deleteItemButton;
        private TextView qtyTextView;

        ViewHolder(View itemView) {
            super(itemView);
            editQtyButton = itemView.findViewById(R.id.buttonEditCartItem);
            increaseQtyButton = itemView.findViewById(R.id.buttonIncreaseCartItem);
            decreaseQtyButton = itemView.findViewById(R.id.buttonDecreaseCartItem);
            deleteItemButton = itemView.findViewById(R.id.buttonDeleteCartItem);
            qtyTextView = itemView.findViewById(R.id.cartItemQtyTextView);

            // All four buttons use this holder as their click handler. The listener tells them
            // apart by the view passed to it.
            editQtyButton.setOnClickListener(this);
            deleteItemButton.setOnClickListener(this);
            increaseQtyButton.setOnClickListener(this);
            decreaseQtyButton.setOnClickListener(this);
        }

        private void bindItemToUI(Products item) {
            // Binds the row's generated data-binding layout, whose expressions fill the views from
            // the product.
            RowCartItemBinding binding = DataBindingUtil.bind(itemView);
            binding.setData(item);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed or
            // the data has changed without a layout pass.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }
    }

    /**
     * Placeholder holder. None of its views take clicks.
     */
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
