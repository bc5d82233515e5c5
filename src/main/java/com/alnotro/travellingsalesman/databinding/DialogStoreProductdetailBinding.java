/*
 * Binds the dialog_store_productdetail layout to one DistributorProducts value and exposes its
 * close button and product image view to dialog code. The static factories inflate or bind the
 * layout through the data binding library, which builds the concrete subclass that fills the text
 * views and implements setData. getData returns the value setData last stored.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public abstract class DialogStoreProductdetailBinding extends ViewDataBinding {
  /**
   * Only the close button and the image are exposed as fields. The text views that show the data
   * are not, so callers change them only through setData.
   */
  @NonNull
  public final AppCompatImageButton closeStoreProductDialogButton;

  @NonNull
  public final LoaderImageView distributorProductImageView;

  @Bindable
  protected DistributorProducts mData;

  /**
   * Each view is assigned once, and the subclass must pass them in this order.
   */
  protected DialogStoreProductdetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageButton closeStoreProductDialogButton,
      LoaderImageView distributorProductImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeStoreProductDialogButton = closeStoreProductDialogButton;
    this.distributorProductImageView = distributorProductImageView;
  }

  /**
   * Implementations store the value and schedule a rebind; the annotation allows null.
   */
  public abstract void setData(@Nullable DistributorProducts data);

  @Nullable
  public DistributorProducts getData() {
    return mData;
  }

  @NonNull
  public static DialogStoreProductdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated. root may be null, and attachToRoot decides whether the new layout joins it.
   */
  @NonNull
  @Deprecated
  public static DialogStoreProductdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogStoreProductdetailBinding>inflateInternal(inflater, R.layout.dialog_store_productdetail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root view itself.
   */
  @NonNull
  public static DialogStoreProductdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogStoreProductdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogStoreProductdetailBinding>inflateInternal(inflater, R.layout.dialog_store_productdetail, null, false, component);
  }

  public static DialogStoreProductdetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the library's result for the dialog_store_productdetail layout is cast to this
   * type.
   */
  @Deprecated
  public static DialogStoreProductdetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogStoreProductdetailBinding)bind(component, view, R.layout.dialog_store_productdetail);
  }
}
