/*
 * Lists products in a RecyclerView with no footer, and shows one empty-state row prompting a
 * product search when the list is empty. getItemCount and getItemViewType choose between the empty
 * row and product rows, onCreateViewHolder inflates the matching layout and onBindViewHolder hands
 * each product to the row's data binding. Only the delete button on a product row reports clicks,
 * passing the row position to the listener set through setmOnItemClickListener.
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
import com.alnotro.travellingsalesman.databinding.RowStoreqtyItemBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.List;

public class StoreQtyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private List<Products> storeProductsList;
    /**
     * Marks the empty row; product rows use type 0, the adapter's default view type.
     */
    private final int VIEW_TYPE_EMPTY = 1;

    public StoreQtyAdapter(List<Products> storeProductsList) {
        this.storeProductsList = storeProductsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_storeqty_item,
                viewGroup, false);
        return new StoreQtyAdapter.MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The empty row reuses the shared empty layout with search text and a stock-inspection
        // image, and hides its retry button.
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListTextView.setText("Search products");
            emptyViewHolder.emptyListImageView.setImageResource(R.drawable.img_stock_inspection);
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }
        if (viewHolder instanceof  MenuViewHolder) {
            StoreQtyAdapter.MenuViewHolder holder = (MenuViewHolder) viewHolder;
            Products xProducts = storeProductsList.get(position);
            // Binds the generated binding to the row view on each bind and gives it the product to
            // display.
            RowStoreqtyItemBinding storeProductBinding = DataBindingUtil.bind(holder.itemView);
            storeProductBinding.setData(xProducts);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the search prompt shows; e.g. 0 products give 1
        // row, 4 products give 4.
        return storeProductsList.size() > 0 ? storeProductsList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, every position is the empty row; otherwise all positions are
        // product rows.
        if (storeProductsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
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

    private class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton deleteButton;

        MenuViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.buttonDeleteStoreQtyItem);
            deleteButton.setOnClickListener(this);
        }

        /**
         * Passes the delete button and the row's current adapter position; nothing happens while
         * no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }
}
