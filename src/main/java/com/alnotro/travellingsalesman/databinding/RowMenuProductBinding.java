/*
 * Declares the typed binding for the row_menu_product layout. It exposes the layout's add-to-cart
 * button and product image view, and holds the Products item bound to the row. The inflate
 * overloads build a new row from the layout resource, and bind wraps a view that already exists.
 * Overloads without a component argument pass DataBindingUtil's default component. setData is
 * abstract, and getData returns whatever the subclass stored in mData.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public abstract class RowMenuProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addToCartImageButton;
  @NonNull
  public final LoaderImageView productImageView;
  /**
   * Bindable, so a notifyPropertyChanged for the data property reaches observers of this binding.
   * It starts null, so getData returns null until an item is set.
   */
  @Bindable
  protected Products mData;

  protected RowMenuProductBinding(Object bindingComponent,
      View root, int localFieldCount, ImageButton addToCartImageButton,
      LoaderImageView productImageView) {
    super(bindingComponent, root, localFieldCount);
    this.addToCartImageButton = addToCartImageButton;
    this.productImageView = productImageView;
  }
  public abstract void setData(@Nullable Products data);

  @Nullable
  public Products getData() {
    return mData;
  }

  @NonNull
  public static RowMenuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new row is added to root straight away. With false, root only
    // supplies layout params and the caller attaches the row later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowMenuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because inflateInternal returns the binding class that belongs to
    // row_menu_product.
    return (RowMenuProductBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_menu_product, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowMenuProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowMenuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent here, so the row is neither attached nor given a container's layout
    // params.
    return (RowMenuProductBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_menu_product, null, false, bindingComponent);
  }
  @NonNull
  public static RowMenuProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowMenuProductBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view already inflated from row_menu_product instead of inflating a new one.
    return (RowMenuProductBinding)bind(bindingComponent, view, R.layout.row_menu_product);
  }
}
