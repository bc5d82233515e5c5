/*
 * Feeds a RecyclerView with distributor products, adding a loading footer after the last product
 * and showing a single empty-state row when the list is empty. getItemCount and getItemViewType
 * decide which of the three row kinds sits at each position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Product rows get their data binding and an image
 * that Picasso loads from the base url kept in shared preferences. Clicks on a product row's cart
 * button or image go to the listener set through setmOnItemClickListener, along with the row
 * position.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowStoreProductBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.LoaderImageView;

import java.util.List;

public class StoreProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private List<DistributorProducts> storeProductsList;
    private Context mContext;
    /**
     * Row types 1 and 2 mark the empty row and the footer; product rows use 0, the default that
     * RecyclerView.Adapter.getItemViewType returns.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Read each time the footer is bound; it starts true, so the spinner shows until
     * setLoading(false) is called and the footer is bound again.
     */
    private boolean loading = true;
    private SharedPreferenceController mPreference;

    public StoreProductAdapter(Context context, List<DistributorProducts> storeProductsList) {
        mContext = context;
        this.storeProductsList = storeProductsList;
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 or 2 gets a product row.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty_data, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_store_product,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // At most one of these instanceof branches matches, because each holder is a distinct
        // class; the empty row always shows fixed text with its image and retry button hidden.
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListTextView.setText("Products are not available");
            emptyViewHolder.emptyListImageView.setVisibility(View.GONE);
            emptyViewHolder.retryButton.setVisibility(View.GONE);
        }
        if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (viewHolder instanceof  ViewHolder) {
            StoreProductAdapter.ViewHolder holder = (StoreProductAdapter.ViewHolder) viewHolder;
            DistributorProducts xProducts = storeProductsList.get(position);
            // Binds the generated binding to the existing item view on every bind, then hands it
            // the product so the layout expressions show its fields.
            RowStoreProductBinding storeProductBinding = DataBindingUtil.bind(holder.itemView);
            storeProductBinding.setData(xProducts);

            if (xProducts.getProductImage() != null && !xProducts.getProductImage().isEmpty()) {
                String imagePath;
                // Swaps every "thumb" in the path for "medium"; for example "/img/thumb/a.jpg"
                // becomes "img/medium/a.jpg".
                if (xProducts.getProductImageUrl().startsWith("/")) {
                    // Drop the leading slash; the base url is prepended below
                    imagePath = xProducts.getProductImageUrl().trim().substring(1).replace("thumb", "medium");
                } else {
                    imagePath = xProducts.getProductImageUrl().trim().replace("thumb", "medium");
                }

                // The base url is concatenated with no separator, so the path above carries no
                // leading slash; fit() scales the image to the view's size.
                String url = mPreference.getString("url") + imagePath;
                Picasso.with(mContext).load(url).fit().into(holder.productImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // A failed download falls back to the same default image used when the
                        // product has no image.
                        holder.productImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_default_image_file));
                    }
                });
            } else {
                holder.productImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_default_image_file));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position holds the loading footer; e.g. 3 products give 4 rows, with positions
        // 0-2 as products and 3 as the footer, while an empty list gives only the empty-state row.
        return storeProductsList.size() > 0 ? storeProductsList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because, with an empty list, position 0 also equals the
        // list size and would otherwise be taken for the footer.
        if (storeProductsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    public boolean isPositionFooter(int position) {
        return position == storeProductsList.size();
    }

    /**
     * Only stores the flag and sends no change notification, so the footer's spinner changes when
     * that row is next bound.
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
     * Both the cart button and the product image use this holder as their click handler, so the
     * listener tells them apart by the view it receives; clicks are ignored while no listener is
     * set.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton addToCartImageButton;
        private LoaderImageView productImageView;

        ViewHolder(View itemView) {
            super(itemView);
            addToCartImageButton = itemView.findViewById(R.id.addToReqCartImageButton);
            productImageView = itemView.findViewById(R.id.storeProductImageView);
            addToCartImageButton.setOnClickListener(this);
            productImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }
}
