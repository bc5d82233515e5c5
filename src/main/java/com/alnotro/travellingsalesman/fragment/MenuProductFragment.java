/*
 * Shows one category's products in a paged list and lets the user put a product in the cart with a
 * quantity. getMenuProducts loads pages of 15 through a background task. While the first page
 * loads, a progress adapter is shown in a linear layout; the list then switches to a grid of the
 * product adapter, and later pages are appended when the grid is scrolled to its footer. A
 * generation counter discards responses from requests made before a re-sort. Tapping the cart
 * button opens a quantity dialog, whose confirmed values are written into the product and passed
 * to the parent container's updateCart.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.MenuProductAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.product.RetrieveMenuProductAsynctask;
import com.alnotro.travellingsalesman.databinding.DialogRequiredqtyBinding;
import com.alnotro.travellingsalesman.dialogs.ProductDetailDialog;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.product.DbMenuProductResponse;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.RecyclerItemColumnCalculation;

import java.util.ArrayList;
import java.util.List;

/*
 * the products of one menu category: add to the order cart with a quantity, or look at a product's details
 * */
public class MenuProductFragment extends Fragment {
    /**
     * Page size sent with each request. It is also used to decide whether more pages remain.
     */
    private final int DATACOUNT = 15;

    private DashboardActivity mActivity;
    private MenuContainerFragment fragment;
    private DbProductCategory mCategory;
    private SharedPreferenceController mPreference;
    private RecyclerView mRecyclerView;
    private MenuProductAdapter adapter;
    private final List<Products> productsList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and advances only after a successful response.
     */
    private int currentPage = 1;
    private int sortType = 0;
    /**
     * True until the first page of the current sort has arrived or failed. While true, the scroll
     * listener does not page and the progress adapter stays on screen.
     */
    private boolean isInitialDataLoading = true;
    /**
     * Whether the server reports more products beyond those loaded. It drives both paging and the
     * adapter's footer.
     */
    private boolean isLoading = true;
    /**
     * Keeps the scroll listener from starting a second request while one is in flight.
     */
    private boolean isRequestRunning = false;
    /**
     * Incremented for each request. A callback whose captured value no longer matches belongs to
     * an older request and is ignored.
     */
    private int requestGeneration;
    /**
     * Time of the last accepted cart tap, used by the one-second double-tap guard.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        Bundle bundle = getArguments();
        // Without this argument mCategory stays null, and getMenuProducts returns at once, leaving
        // the list empty.
        if (bundle != null && bundle.containsKey("CATEGORYLISTTRANSITION_KEY"))
            mCategory = bundle.getParcelable("CATEGORYLISTTRANSITION_KEY");
        // The parent is cast to ChildMenuFragment. The container it returns receives cart updates;
        // with no parent, Done only updates the product itself.
        if (getParentFragment() != null)
            fragment = ((ChildMenuFragment) getParentFragment()).getFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_product, container, false);
        mRecyclerView = view.findViewById(R.id.menuProductRecyclerView);
        // The adapter and productsList outlive the view. When the view is recreated, the loaded
        // products are re-attached rather than fetched again.
        if (adapter == null) {
            adapter = new MenuProductAdapter(mActivity, productsList);
            adapter.setmOnItemClickListener((v, position) -> {
                // Positions are checked against the list, so a position past the last product
                // (such as the footer row) is ignored.
                if (position < 0 || position >= productsList.size())
                    return;
                Products product = productsList.get(position);
                if (v.getId() == R.id.addToCartImageButton) {
                    // A second tap within 1000 ms of the last accepted one is dropped, so a quick
                    // double tap opens only one dialog.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                        return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    showRequiredQtyDialog(product);
                } else if (v.getId() == R.id.productImageView) {
                    new ProductDetailDialog(mActivity, product).showProductDetails();
                }
            });
        }
        // An empty list means nothing has been loaded, or the last load returned nothing, so a
        // first-page load starts. Otherwise the existing rows are shown in a grid straight away.
        if (productsList.isEmpty()) {
            getMenuProducts();
        } else {
            setLayoutManager(true);
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Paging fires when the last fully visible position reaches productsList.size(),
                // which is the footer row after the last product. With 15 products loaded, that is
                // position 15. Only a GridLayoutManager qualifies, so the linear layout used
                // during the first load never pages.
                if (!isInitialDataLoading && isLoading && !isRequestRunning && manager instanceof GridLayoutManager
                        && ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition() >= productsList.size()) {
                    getMenuProducts();
                }
            }
        });
        return view;
    }

    /**
     * Restarts loading from page 1 with a new sort order, and the list is cleared at once. If no
     * view exists yet, the load is left to onCreateView, which sees the empty list.
     */
    public void sortMenuProduct(int sortType) {
        this.sortType = sortType;
        productsList.clear();
        currentPage = 1;
        isLoading = true;
        isInitialDataLoading = true;
        if (mRecyclerView != null)
            getMenuProducts();
    }

    private void getMenuProducts() {
        if (mCategory == null)
            return;
        if (isInitialDataLoading) {
            setLayoutManager(false);
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        // Incrementing the counter makes any earlier request still running stale, so an old page
        // cannot be appended to a re-sorted list.
        final int generation = ++requestGeneration;
        isRequestRunning = true;
        new RetrieveMenuProductAsynctask(mActivity.getApplicationContext(), mCategory.getCategoryId(), currentPage, DATACOUNT, sortType,
                new ResponseListener<DbMenuProductResponse>() {
                    @Override
                    public void onResponseReceive(DbMenuProductResponse response) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isRequestRunning = false;
                        // More pages remain while the products covered so far are fewer than the
                        // total count. With a count of 40, page 1 gives 15 < 40 (true); page 3
                        // gives 45 < 40 (false), so the footer is removed and paging stops.
                        isLoading = currentPage * DATACOUNT < response.getCount();
                        currentPage++;
                        productsList.addAll(response.getProducts());
                        adapter.setLoading(isLoading);
                        if (isInitialDataLoading) {
                            isInitialDataLoading = false;
                            // The list uses a linear layout when the first page came back empty
                            // and a grid otherwise.
                            setLayoutManager(!productsList.isEmpty());
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isRequestRunning = false;
                        // On failure the progress view is replaced by the product adapter.
                        // isLoading and currentPage are unchanged, so while the grid is showing,
                        // scrolling to the footer again retries the same page.
                        isInitialDataLoading = false;
                        setLayoutManager(!productsList.isEmpty());
                        mRecyclerView.setAdapter(adapter);
                    }
                }).executeOnExecutor();
    }

    /**
     * The grid's column count comes from RecyclerItemColumnCalculation. The span lookup gives the
     * adapter's footer position the full width and every product one column.
     */
    private void setLayoutManager(boolean grid) {
        if (grid) {
            int columns = new RecyclerItemColumnCalculation(mActivity.getApplicationContext()).calculateNoOfColumns();
            GridLayoutManager manager = new GridLayoutManager(mActivity, columns);
            // the loading footer spans all columns
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isPositionFooter(position) ? manager.getSpanCount() : 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        }
    }

    /**
     * Builds the quantity dialog for one product. The store quantity and remarks fields are shown
     * only when their preference flags are on. Two buttons switch the body between the quantity
     * form and the product details.
     */
    private void showRequiredQtyDialog(final Products product) {
        DialogRequiredqtyBinding binding = DialogRequiredqtyBinding.inflate(LayoutInflater.from(mActivity));
        binding.setData(product);
        binding.executePendingBindings();
        binding.dialogTitleTextView.setText("Order Quantity");
        binding.storeQtyHolderLayout.setVisibility(mPreference.getBoolean("store_qty") ? View.VISIBLE : View.GONE);
        binding.ordedrRemarksInputlayout.setVisibility(mPreference.getBoolean("order_remarks") ? View.VISIBLE : View.GONE);
        if (product.getProductImage() != null && !product.getProductImage().isEmpty() && product.getProductImageUrl() != null) {
            // The relative image path loses its leading slash and has "thumb" replaced by
            // "medium", then is appended to the stored url. For example, "/img/thumb/a.jpg"
            // becomes "img/medium/a.jpg".
            String image = product.getProductImageUrl().trim().replaceFirst("^/", "").replace("thumb", "medium");
            Picasso.with(mActivity).load(mPreference.getString("url") + image).fit().into(binding.productDetailImageView);
        } else {
            binding.productDetailImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_default_image_file));
        }
        binding.switchProductDetailViewButton.setOnClickListener(v -> {
            binding.dialogTitleTextView.setText("Product Detail");
            binding.quantityLayout.setVisibility(View.GONE);
            binding.productDetailLayout.setVisibility(View.VISIBLE);
        });
        binding.switchOrderViewButton.setOnClickListener(v -> {
            binding.dialogTitleTextView.setText("Order Quantity");
            binding.productDetailLayout.setVisibility(View.GONE);
            binding.quantityLayout.setVisibility(View.VISIBLE);
        });

        final AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setView(binding.getRoot())
                .setPositiveButton("Done", null)
                .setNegativeButton("Cancel", null)
                .create();
        // Once the activity is finishing, the dialog is built but never shown.
        if (mActivity.isFinishing())
            return;
        dialog.show();
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The positive button's listener is replaced after show(), so a failed check returns and
        // the dialog stays open. Only the success path calls dismiss.
        positiveButton.setOnClickListener(v -> {
            String qty = binding.requiredProductQtyEditText.getText() == null ? "" : binding.requiredProductQtyEditText.getText().toString();
            if (qty.isEmpty()) {
                Toast.makeText(mActivity, "please enter required quantity", Toast.LENGTH_SHORT).show();
                return;
            }
            double qtyValue;
            try {
                // Text that cannot be parsed becomes 0 and then fails the positive check. So "0",
                // "-2" and "abc" all get the valid-quantity toast, while "2.5" passes.
                qtyValue = Double.parseDouble(qty);
            } catch (NumberFormatException e) {
                qtyValue = 0;
            }
            if (Double.compare(qtyValue, 0) <= 0) {
                Toast.makeText(mActivity, "please enter valid quantity", Toast.LENGTH_SHORT).show();
                return;
            }
            // The entered text is stored, not the parsed number.
            product.setRequiredQty(qty);
            String storeQty = binding.storeProductQtyEditText.getText() == null ? "" : binding.storeProductQtyEditText.getText().toString();
            // The store quantity is kept only when its field is visible and non-empty; otherwise
            // it is set to null, so a hidden field never leaves a stale value.
            product.setStoreQty(binding.storeQtyHolderLayout.getVisibility() == View.VISIBLE && !storeQty.isEmpty() ? storeQty : null);
            if (binding.ordedrRemarksEditText.getText() != null)
                product.setRemarks(binding.ordedrRemarksEditText.getText().toString());
            if (fragment != null)
                fragment.updateCart(product);
            dialog.dismiss();
        });
    }
}
