/*
 * Declares the typed binding for the order-product row layout. It holds the bound Products value
 * and offers factory methods that either inflate row_order_product or wrap a view already built
 * from it. Callers create the binding through inflate or bind, then pass a Products value to
 * setData. The concrete subclass implements setData to refresh the row.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;

public abstract class RowOrderProductBinding extends ViewDataBinding {
  /**
   * Holds the last value passed to setData, and getData returns it unchanged.
   */
  @Bindable
  protected Products mData;

  protected RowOrderProductBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable Products data);

  @Nullable
  public Products getData() {
    return mData;
  }

  @NonNull
  public static RowOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowOrderProductBinding>inflateInternal(inflater, R.layout.row_order_product, root, attachToRoot, component);
  }

  @NonNull
  public static RowOrderProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a view hierarchy itself, for example from a list adapter.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowOrderProductBinding>inflateInternal(inflater, R.layout.row_order_product, null, false, component);
  }

  /**
   * Wraps a view that already exists. The cast holds only when that view was inflated from
   * row_order_product.
   */
  public static RowOrderProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowOrderProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowOrderProductBinding)bind(component, view, R.layout.row_order_product);
  }
}
