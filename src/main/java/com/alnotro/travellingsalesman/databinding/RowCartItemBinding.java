/*
 * Abstract binding for the row_cart_item layout that exposes four ImageButtons and four TextViews
 * as public final fields and keeps the bound Products in mData. The protected constructor receives
 * each view and stores it once, and implementations supply setData. The static inflate and bind
 * factories create the binding from R.layout.row_cart_item, the overloads without a component
 * passing DataBindingUtil.getDefaultComponent() to the deprecated forms.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;

public abstract class RowCartItemBinding extends ViewDataBinding {
  /**
   * This class sets no listeners or text on any of the eight public views; whoever holds the
   * binding works with them directly.
   */
  @NonNull
  public final ImageButton buttonDecreaseCartItem;
  @NonNull
  public final ImageButton buttonDeleteCartItem;
  @NonNull
  public final ImageButton buttonEditCartItem;
  @NonNull
  public final ImageButton buttonIncreaseCartItem;
  @NonNull
  public final TextView cartItemNameTextView;
  @NonNull
  public final TextView cartItemPriceTextView;
  @NonNull
  public final TextView cartItemQtyTextView;
  @NonNull
  public final TextView cartItemUnitTextView;
  @Bindable
  protected Products mData;

  /**
   * Argument order matters: after localFieldCount the views arrive sorted alphabetically by field
   * name, and a subclass must pass them in exactly this order.
   */
  protected RowCartItemBinding(Object bindingComponent,
      View root, int localFieldCount, ImageButton buttonDecreaseCartItem,
      ImageButton buttonDeleteCartItem, ImageButton buttonEditCartItem,
      ImageButton buttonIncreaseCartItem, TextView cartItemNameTextView,
      TextView cartItemPriceTextView, TextView cartItemQtyTextView, TextView cartItemUnitTextView) {
    super(bindingComponent, root, localFieldCount);
    this.buttonDecreaseCartItem = buttonDecreaseCartItem;
    this.buttonDeleteCartItem = buttonDeleteCartItem;
    this.buttonEditCartItem = buttonEditCartItem;
    this.buttonIncreaseCartItem = buttonIncreaseCartItem;
    this.cartItemNameTextView = cartItemNameTextView;
    this.cartItemPriceTextView = cartItemPriceTextView;
    this.cartItemQtyTextView = cartItemQtyTextView;
    this.cartItemUnitTextView = cartItemUnitTextView;
  }
  public abstract void setData(@Nullable Products data);

  /**
   * Returns whatever mData holds, which may be null.
   */
  @Nullable
  public Products getData() {
    return mData;
  }

  @NonNull
  public static RowCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into the given parent, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RowCartItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_cart_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Uses a null parent and no attach, so the caller must place the returned root.
    return (RowCartItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_cart_item, null, false, bindingComponent);
  }
  @NonNull
  public static RowCartItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowCartItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an existing row_cart_item view instead of inflating one.
    return (RowCartItemBinding)bind(bindingComponent, view, R.layout.row_cart_item);
  }
}
