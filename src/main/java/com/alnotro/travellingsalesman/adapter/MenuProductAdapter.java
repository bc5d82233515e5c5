/*
 * Feeds a RecyclerView with product rows using the same scheme as the leave history list: one
 * placeholder row when the list is empty, otherwise one row per product plus a loading footer at
 * the end. Product rows are filled through data binding. The product image is loaded separately
 * with Picasso from a base URL stored in shared preferences under the key "url". The default
 * drawable is shown when there is no image or the download fails. Taps on the cart button or the
 * image go to one shared click listener along with the row's position.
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
import com.alnotro.travellingsalesman.databinding.RowMenuProductBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.LoaderImageView;

import java.util.List;

public class MenuProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;

    private boolean loading = true;

    private Context mContext;
    private List<Products> menuProductsList;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Set once in the constructor and read each time a product image is bound, to get the base
     * URL.
     */
    private SharedPreferenceController mPreference;

    public MenuProductAdapter(Context context, List<Products> menuProductsList) {
        this.mContext = context;
        this.menuProductsList = menuProductsList;
        mPreference = SharedPreferenceController.getInstance(context);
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
            View mainView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_menu_product, viewGroup, false);
            return new MenuViewHolder(mainView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.emptyListTextView.setText("Products are not available");
            // Unlike the leave history list, this empty row hides its image as well as the retry
            // button, leaving only the text.
            emptyViewHolder.emptyListImageView.setVisibility(View.GONE);
            emptyViewHolder.retryButton.setVisibility(View.GONE);

        }

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (viewHolder instanceof MenuViewHolder) {
            final MenuViewHolder mViewHolder = (MenuViewHolder) viewHolder;
            // i is a valid list index here because the footer at position size is a
            // LoadingViewHolder, never a MenuViewHolder. The row's generated binding then receives
            // this product for the layout's binding expressions.
            Products products = menuProductsList.get(i);

            ((RowMenuProductBinding) DataBindingUtil.bind(mViewHolder.itemView)).setData(products);

            // Both branches set the image, and the else branch resets a recycled row to the
            // default drawable so it never shows the previous product's picture.
            if (products.getProductImage() != null && !products.getProductImage().isEmpty()) {
                // path relative to the stored base url, medium size instead of the thumbnail
                String extension = products.getProductImageUrl().startsWith("/") ? products.getProductImageUrl().trim().substring(1).replace("thumb", "medium") : products.getProductImageUrl().trim().replace("thumb", "medium");

                // For example, an image URL of "/p/thumb/x.jpg" loses its leading slash and every
                // "thumb" becomes "medium", so the result is the stored base followed directly by
                // "p/medium/x.jpg". The base is joined as it is, so it must end with its own
                // separator.
                String file_path = mPreference.getString("url") + extension;
                // fit() waits until the image view is measured and scales the picture to its
                // bounds; the callback only acts on failure.
                Picasso.with(mContext)
                        .load(file_path)
                        .fit()
                        .into(mViewHolder.productImageView, new Callback() {
                            @Override
                            public void onSuccess() {}

                            @Override
                            public void onError() {
                                // On a failed download the row falls back to the same default
                                // drawable used when a product has no image.
                                mViewHolder.productImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_default_image_file));
                            }
                        });

            } else {
                mViewHolder.productImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_default_image_file));
            }
        }
    }


    @Override
    public int getItemCount() {
        // n products give n + 1 rows, the extra one being the footer; an empty list gives a single
        // placeholder row.
        return menuProductsList.size() > 0 ? (menuProductsList.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because on an empty list position 0 equals the size and
        // would otherwise count as the footer.
        if (menuProductsList.size() == 0)
            return VIEW_TYPE_EMPTY;
        if (isPositionFooter(position))
            return VIEW_TYPE_LOADING;
        return super.getItemViewType(position);
    }

    /**
     * True only for position == size, the one slot after the last product; it is public, so
     * callers can also tell the footer apart from product rows.
     */
    public boolean isPositionFooter(int position) {
        return position == menuProductsList.size();
    }

    /**
     * Stored only; the footer shows the new value on its next bind.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton addToCartImageButton;
        private LoaderImageView productImageView;

        MenuViewHolder(@NonNull View view) {
            super(view);

            addToCartImageButton = view.findViewById(R.id.addToCartImageButton);
            productImageView = view.findViewById(R.id.productImageView);

            // The cart button and the image share one handler, so the listener tells them apart by
            // the view it receives.
            addToCartImageButton.setOnClickListener(this);
            productImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so it reflects any moves since binding; it
                // is NO_POSITION if the row has left the adapter.
                mOnItemClickListener.onItemClicked(v,getAdapterPosition());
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
