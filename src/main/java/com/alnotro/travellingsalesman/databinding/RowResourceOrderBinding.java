/*
 * Binds one order row layout to an OrderData value and exposes three of its views publicly: the
 * detail button, the layout holding order details and the item list. All the inflate overloads
 * call inflateInternal with row_resource_order, and bind wraps a view already inflated from it.
 * The variants without a component use DataBindingUtil's default component. The concrete setData
 * comes from a subclass.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.order.OrderData;

public abstract class RowResourceOrderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton orderDetailButton;

  @NonNull
  public final LinearLayout orderDetailHoderLayout;

  /**
   * Nothing in this class fills or configures this list; that is left to callers.
   */
  @NonNull
  public final RecyclerView orderItemRecyclerView;

  /**
   * Holds the last value set through setData and is null until then; getData returns it as is.
   */
  @Bindable
  protected OrderData mData;

  /**
   * The views are passed in already resolved from the inflated layout and are never reassigned.
   */
  protected RowResourceOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton orderDetailButton, LinearLayout orderDetailHoderLayout,
      RecyclerView orderItemRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderDetailButton = orderDetailButton;
    this.orderDetailHoderLayout = orderDetailHoderLayout;
    this.orderItemRecyclerView = orderItemRecyclerView;
  }

  public abstract void setData(@Nullable OrderData data);

  @Nullable
  public OrderData getData() {
    return mData;
  }

  @NonNull
  public static RowResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowResourceOrderBinding>inflateInternal(inflater, R.layout.row_resource_order, root, attachToRoot, component);
  }

  @NonNull
  public static RowResourceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row without a parent and without attaching it.
    return ViewDataBinding.<RowResourceOrderBinding>inflateInternal(inflater, R.layout.row_resource_order, null, false, component);
  }

  public static RowResourceOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowResourceOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from row_resource_order.
    return (RowResourceOrderBinding)bind(component, view, R.layout.row_resource_order);
  }
}
