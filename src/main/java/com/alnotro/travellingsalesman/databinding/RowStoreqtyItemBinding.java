/*
 * Declares the binding type for the row_storeqty_item layout. It exposes a delete button and three
 * text views, for the item name, quantity and unit, as final fields, and holds the Products object
 * the row shows. Every static inflate and bind overload ends in inflateInternal or bind with that
 * layout id. setData is abstract and is supplied by RowStoreqtyItemBindingImpl, which also passes
 * in the views.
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

public abstract class RowStoreqtyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonDeleteStoreQtyItem;

  @NonNull
  public final TextView storeQtyItemNameTextView;

  @NonNull
  public final TextView storeQtyItemQtyTextView;

  @NonNull
  public final TextView storeQtyItemUnitTextView;

  /**
   * Marked Bindable and assigned by setData in the subclass; getData returns whatever was last
   * set, possibly null.
   */
  @Bindable
  protected Products mData;

  /**
   * The four views arrive already located by the subclass, in the order button, name, quantity,
   * unit.
   */
  protected RowStoreqtyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonDeleteStoreQtyItem, TextView storeQtyItemNameTextView,
      TextView storeQtyItemQtyTextView, TextView storeQtyItemUnitTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDeleteStoreQtyItem = buttonDeleteStoreQtyItem;
    this.storeQtyItemNameTextView = storeQtyItemNameTextView;
    this.storeQtyItemQtyTextView = storeQtyItemQtyTextView;
    this.storeQtyItemUnitTextView = storeQtyItemUnitTextView;
  }

  /**
   * Implementations store the object and schedule a rebind; null is accepted.
   */
  public abstract void setData(@Nullable Products data);

  @Nullable
  public Products getData() {
    return mData;
  }

  @NonNull
  public static RowStoreqtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component. The row attaches to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static RowStoreqtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowStoreqtyItemBinding>inflateInternal(inflater, R.layout.row_storeqty_item, root, attachToRoot, component);
  }

  @NonNull
  public static RowStoreqtyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static RowStoreqtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<RowStoreqtyItemBinding>inflateInternal(inflater, R.layout.row_storeqty_item, null, false, component);
  }

  public static RowStoreqtyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static RowStoreqtyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from row_storeqty_item and casts the result to this type.
    return (RowStoreqtyItemBinding)bind(component, view, R.layout.row_storeqty_item);
  }
}
