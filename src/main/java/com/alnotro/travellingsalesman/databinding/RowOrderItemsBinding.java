/*
 * Wraps the row_order_items layout as a typed binding that holds the Products value shown in the
 * row. It exposes no view fields, so the row is read only through the data it is bound to. The
 * static inflate and bind overloads add DataBindingUtil's default component when none is given.
 * They then call the ViewDataBinding helpers with R.layout.row_order_items.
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

public abstract class RowOrderItemsBinding extends ViewDataBinding {
  @Bindable
  protected Products mData;

  protected RowOrderItemsBinding(Object bindingComponent,
      View root, int localFieldCount) {
    // localFieldCount is the number of observable fields the subclass tracks;
    // RowOrderItemsBindingImpl passes 0.
    super(bindingComponent, root, localFieldCount);
  }
  /**
   * RowOrderItemsBindingImpl stores the value and schedules a rebind; a null value shows empty
   * texts.
   */
  public abstract void setData(@Nullable Products data);

  @Nullable
  public Products getData() {
    return mData;
  }

  @NonNull
  public static RowOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast succeeds only if the binding created for R.layout.row_order_items is this type;
    // with attachToRoot true, the row joins root.
    return (RowOrderItemsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_order_items, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false yields a detached row.
    return (RowOrderItemsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_order_items, null, false, bindingComponent);
  }
  @NonNull
  public static RowOrderItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderItemsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from row_order_items instead of inflating again.
    return (RowOrderItemsBinding)bind(bindingComponent, view, R.layout.row_order_items);
  }
}
