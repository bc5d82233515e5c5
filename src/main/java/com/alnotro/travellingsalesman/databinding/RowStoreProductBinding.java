/*
 * Declares the binding type for the store-product row layout. It exposes the add-to-cart button
 * and the product image view as final fields and holds the DistributorProducts object the row
 * shows. Every static inflate and bind overload ends in inflateInternal or bind with the
 * row_store_product layout. setData is left to RowStoreProductBindingImpl, which also finds the
 * views and passes them in.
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

public abstract class RowStoreProductBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton addToReqCartImageButton;

  @NonNull
  public final LoaderImageView storeProductImageView;

  /**
   * Marked Bindable so notifications under its property id reach observers. It is assigned by
   * setData in the subclass.
   */
  @Bindable
  protected DistributorProducts mData;

  /**
   * Receives views the subclass has already located, so both fields are set before any binding
   * pass can read them.
   */
  protected RowStoreProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton addToReqCartImageButton, LoaderImageView storeProductImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToReqCartImageButton = addToReqCartImageButton;
    this.storeProductImageView = storeProductImageView;
  }

  /**
   * Implementations store the object and schedule a rebind; null is accepted.
   */
  public abstract void setData(@Nullable DistributorProducts data);

  @Nullable
  public DistributorProducts getData() {
    return mData;
  }

  @NonNull
  public static RowStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The row is inflated against root and attached to it only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static RowStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the row_store_product layout id, so the result is always this row type, or the call
    // fails inside the library.
    return ViewDataBinding.<RowStoreProductBinding>inflateInternal(inflater, R.layout.row_store_product, root, attachToRoot, component);
  }

  @NonNull
  public static RowStoreProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static RowStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<RowStoreProductBinding>inflateInternal(inflater, R.layout.row_store_product, null, false, component);
  }

  public static RowStoreProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static RowStoreProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from row_store_product and casts the result to this type.
    return (RowStoreProductBinding)bind(component, view, R.layout.row_store_product);
  }
}
