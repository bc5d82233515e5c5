/*
 * Shows one product's details in a non-cancelable AlertDialog. The constructor stores the
 * activity, the product and the shared preference store. showProductDetails inflates the layout,
 * binds the product to it through data binding, shows the dialog and then loads a larger product
 * image into it. The close button's clicks come back to onClick, which dismisses the dialog.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.databinding.DialogProductdetailBinding;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public class ProductDetailDialog implements View.OnClickListener {
    private DashboardActivity mActivity;
    private Products mProduct;
    /**
     * Stays null until showProductDetails creates the dialog, so onClick checks it before use.
     */
    private AlertDialog dialog;
    private SharedPreferenceController mPreference;

    public ProductDetailDialog(DashboardActivity activity, Products product) {
        mActivity = activity;
        mProduct = product;
        mPreference = SharedPreferenceController.getInstance(activity);
    }

    public void showProductDetails() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, R.style.AlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without the inflater service, nothing is built or shown.
        if (inflater != null) {
            @SuppressLint("InflateParams")
            View productDetailView = inflater.inflate(R.layout.dialog_productdetail, null);
            final LoaderImageView productImageView = productDetailView.findViewById(R.id.productImageView);
            DialogProductdetailBinding binding = DialogProductdetailBinding.bind(productDetailView);
            binding.setData(mProduct);
            dialogBuilder.setView(productDetailView);
            dialogBuilder.setTitle("");
            dialog = dialogBuilder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().getDecorView()
                        .setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
            }
            // The dialog is created but not shown for a finishing activity, yet the close listener
            // and the image load below still run.
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationTheme;
                dialog.show();
            }
            View closeButton = productDetailView.findViewById(R.id.closeProductDialogButton);
            closeButton.setOnClickListener(this);
            // With back press and outside taps disabled, the close button handled in onClick
            // dismisses the dialog.
            dialog.setCancelable(false);
            if (mProduct.getProductImage() != null && !mProduct.getProductImage().isEmpty()) {
                String image;
                // The slash check runs before trim, so a leading space keeps the slash. For
                // example, "/img/thumb/a.png" becomes "img/medium/a.png".
                if (mProduct.getProductImageUrl().startsWith("/"))
                    image = mProduct.getProductImageUrl().trim()
                            .substring(1)
                            .replace("thumb", "medium");
                else
                    image = mProduct.getProductImageUrl().trim().replace("thumb", "medium");
                // Prefixed with the stored "url" preference, so base "B" gives
                // "Bimg/medium/a.png".
                image = mPreference.getString("url") + image;
                // fit() scales the image to the view's measured size instead of loading it at full
                // size.
                Picasso.with(mActivity).load(image).fit().into(productImageView,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // A failed load leaves the default image in place of the product
                                // picture.
                                productImageView.setImageDrawable(ContextCompat.getDrawable(mActivity,
                                        R.drawable.ic_default_image_file));
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeProductDialogButton) {
            // The isShowing check skips dismissing a dialog that was never shown.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
}
