/*
 * Wraps the row_order_history layout as a typed binding that exposes six views of an order row and
 * the Orders value it displays. The protected constructor receives those views from a subclass
 * that has already located them, and stores them in public final fields. The static inflate and
 * bind overloads fill in DataBindingUtil's default component where it is omitted. They then reach
 * the ViewDataBinding helpers with R.layout.row_order_history. Copying order fields into the views
 * is done by the subclass's setData and its rebind pass.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.order.Orders;

public abstract class RowOrderHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView orderAmountTextView;
  @NonNull
  public final LinearLayout orderHistoryLayout;
  @NonNull
  public final TextView orderPlacedDateTextView;
  @NonNull
  public final ImageView orderSyncImageView;
  @NonNull
  public final TextView ordereSourceStoreAddressTextView;
  @NonNull
  public final TextView orderedStoreNameTextView;
  @Bindable
  protected Orders mData;

  protected RowOrderHistoryBinding(Object bindingComponent,
      View root, int localFieldCount, TextView orderAmountTextView, LinearLayout orderHistoryLayout,
      TextView orderPlacedDateTextView, ImageView orderSyncImageView,
      TextView ordereSourceStoreAddressTextView, TextView orderedStoreNameTextView) {
    // localFieldCount is how many observable fields the subclass tracks;
    // RowOrderHistoryBindingImpl passes 0.
    super(bindingComponent, root, localFieldCount);
    // Callers can use these final references directly instead of searching the view tree on each
    // access.
    this.orderAmountTextView = orderAmountTextView;
    this.orderHistoryLayout = orderHistoryLayout;
    this.orderPlacedDateTextView = orderPlacedDateTextView;
    this.orderSyncImageView = orderSyncImageView;
    this.ordereSourceStoreAddressTextView = ordereSourceStoreAddressTextView;
    this.orderedStoreNameTextView = orderedStoreNameTextView;
  }
  /**
   * RowOrderHistoryBindingImpl stores the value and schedules a rebind; null is accepted and shows
   * empty store texts.
   */
  public abstract void setData(@Nullable Orders data);

  @Nullable
  public Orders getData() {
    return mData;
  }

  @NonNull
  public static RowOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast succeeds only if the binding created for R.layout.row_order_history is of this
    // type. With attachToRoot true, the row is added to root.
    return (RowOrderHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_order_history, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and attachToRoot false return a detached row with no parent layout params
    // applied.
    return (RowOrderHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_order_history, null, false, bindingComponent);
  }
  @NonNull
  public static RowOrderHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowOrderHistoryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from row_order_history rather than inflating again.
    return (RowOrderHistoryBinding)bind(bindingComponent, view, R.layout.row_order_history);
  }
}
