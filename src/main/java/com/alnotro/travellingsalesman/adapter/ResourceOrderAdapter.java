/*
 * Feeds a RecyclerView of orders with three row kinds: a placeholder when the list has no orders,
 * one row per order, and a footer after the last order that shows a progress wheel or a pagination
 * error. getItemCount and getItemViewType decide which kind sits at each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the order
 * list, the errorMessage given to the constructor and the loading flag. The order detail button,
 * the placeholder retry button and the footer retry button all go to the single
 * OnItemClickListener, with the clicked view and the row's adapter position.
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
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowResourceOrderBinding;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.model.ApiMessage;
import com.alnotro.travellingsalesman.model.order.OrderData;

import java.util.List;

public class ResourceOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType; order rows use the default type from
     * super.getItemViewType, which is 0, so these two must stay non-zero and distinct.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private List<OrderData> orderList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts true, so the footer shows its wheel until setLoading(false); it is read when the
     * footer is bound and when its retry button is tapped.
     */
    private boolean loading = true;
    /**
     * Shared by the placeholder and the footer: a non-null simple message puts either row into
     * error mode, and a status code of 401 turns its button into "Login".
     */
    private ApiMessage errorMessage;

    public ResourceOrderAdapter(Context context, ApiMessage errorMessage, List<OrderData> orderList){
        this.mContext=context;
        this.errorMessage=errorMessage;
        this.orderList=orderList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; any value other than the two special codes is
        // inflated as an order row.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_data, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_resource_order, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // With a message the placeholder shows the error; without one it shows the plain "no
            // orders" state with a Reload button.
            if (errorMessage.getSimple_message() != null) {
                emptyViewHolder.emptyListTextView.setText(errorMessage.getSimple_message());
                if (errorMessage.getStatus_code() != null && errorMessage.getStatus_code() == 401) {
                    emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_user_authentication_failed);
                    emptyViewHolder.retryButton.setText("Login");
                } else {
                    // Only the non-401 error case resizes the image to 450x450 pixels and tints
                    // the container; the 401 and no-orders cases keep the layout's own sizing and
                    // background.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(450, 450);
                    emptyViewHolder.emptyContainerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.errorbackgroundColor));
                    emptyViewHolder.emptyListImageView.setLayoutParams(layoutParams);
                    emptyViewHolder.emptyListImageView.setImageResource(R.drawable.img_internet_unavailable);
                    emptyViewHolder.retryButton.setText("Retry");
                }
            } else {
                emptyViewHolder.emptyListImageView.setImageResource(R.drawable.ic_order_empty);
                emptyViewHolder.emptyListTextView.setText("Orders are not available");
                emptyViewHolder.retryButton.setText("Reload");
            }
        }
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Error mode hides the wheel and shows the message and retry button; otherwise the
            // error part is hidden and the wheel follows loading, so with no error and loading
            // false the footer shows neither.
            if (errorMessage != null && errorMessage.getSimple_message() != null) {
                loadingViewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.errorbackgroundColor));
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                loadingViewHolder.errorLayout.setVisibility(View.VISIBLE);
                loadingViewHolder.errorTextView.setText(errorMessage.getSimple_message());
                if (errorMessage.getStatus_code() != null && errorMessage.getStatus_code() == 401) {
                    loadingViewHolder.retryButton.setText("Login");
                } else {
                    loadingViewHolder.retryButton.setText("Retry");
                }
            } else {
                loadingViewHolder.errorLayout.setVisibility(View.GONE);
                loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        }
        if (holder instanceof ViewHolder) {
            ViewHolder dataHolder = (ViewHolder) holder;
            // Position is used directly as the list index because the footer only ever sits at
            // index orderList.size(), after every order.
            OrderData  orderData = orderList.get(position);
            // The data-binding layout is bound to the already inflated row on every bind, and the
            // nested list gets a new OrderItemAdapter holding this order's items.
            RowResourceOrderBinding binding = DataBindingUtil.bind(dataHolder.itemView);
            binding.setData(orderData);
            dataHolder.orderItemRecyclerView.setHasFixedSize(true);
            dataHolder.orderItemRecyclerView.setAdapter(new OrderItemAdapter(orderData.getOrderItems()));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder; otherwise one extra row is added
        // for the footer, e.g. 3 orders give 4 rows, with the footer at position 3.
        return (orderList.size() > 0) ? orderList.size() + 1 : 1; //1 for order empty data
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because with 0 orders position 0 would also match
        // isPositionFooter (0 == size); this makes it the placeholder instead.
        if (orderList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (isPositionFooter(position)) {
            return VIEW_TYPE_LOADING;
        }
        return super.getItemViewType(position);
    }

    private boolean isPositionFooter(int position) {
        return position == orderList.size();
    }

    /**
     * Only stores the flag; a footer already on screen changes only when it is rebound or its
     * retry button is tapped.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Order row; only the detail button is wired, and its click hands the button view and
     * getAdapterPosition to the listener.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecyclerView orderItemRecyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderItemRecyclerView = itemView.findViewById(R.id.orderItemRecyclerView);
           itemView.findViewById(R.id.orderDetailButton).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClicked(v,getAdapterPosition());
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout emptyContainerLayout;
        private TextView emptyListTextView;
        private ImageView emptyListImageView;
        private Button retryButton;


        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyContainerLayout = itemView.findViewById(R.id.emptyContainerLayout);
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
     * Footer row; a retry tap first puts the footer back to its loading look (error hidden, white
     * background, wheel per loading) before calling the listener, without clearing errorMessage,
     * so a rebind with the same message shows the error again.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentLayout;
        private LinearLayout errorLayout;
        private ProgressWheel progressBar;
        private TextView errorTextView;
        private Button retryButton;


        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.progressbarLayout);
            errorLayout = itemView.findViewById(R.id.paginationErrorHolderLayout);
            progressBar = itemView.findViewById(R.id.footerProgressBar);
            errorTextView = itemView.findViewById(R.id.paginationErrorTextView);
            retryButton = itemView.findViewById(R.id.paginationDataRetryButton);
            retryButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            errorLayout.setVisibility(View.GONE);
            parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, getAdapterPosition());
            }
        }
    }
}
