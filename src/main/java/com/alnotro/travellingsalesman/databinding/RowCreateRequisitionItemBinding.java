/*
 * Binds one requisition cart row, inflated from R.layout.row_create_requisition_item, to a
 * DistributorProducts item. It holds references to four image buttons and two text views, plus a
 * bindable data variable. The static inflate and bind factories all pass that layout id to
 * ViewDataBinding. When no component is given, they use DataBindingUtil's default component.
 * Subclasses implement setData to store the item and schedule the text updates.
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
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

public abstract class RowCreateRequisitionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonDecreaseRequisitionCartItem;

  @NonNull
  public final ImageButton buttonDeleteRequisitionCartItem;

  @NonNull
  public final ImageButton buttonEditRequisitionCartItem;

  @NonNull
  public final ImageButton buttonIncreaseRequisitionCartItem;

  @NonNull
  public final TextView requiredQtyTextView;

  @NonNull
  public final TextView requisitionCartItemUnitTextView;

  /**
   * The row's current item, returned by getData and assigned by the subclass's setData. It starts
   * null until a value is set.
   */
  @Bindable
  protected DistributorProducts mData;

  /**
   * The subclass resolves the views before calling this constructor. _localFieldCount is the
   * number of observable fields the binding tracks; the implementation in this document passes 0.
   */
  protected RowCreateRequisitionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonDecreaseRequisitionCartItem, ImageButton buttonDeleteRequisitionCartItem,
      ImageButton buttonEditRequisitionCartItem, ImageButton buttonIncreaseRequisitionCartItem,
      TextView requiredQtyTextView, TextView requisitionCartItemUnitTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDecreaseRequisitionCartItem = buttonDecreaseRequisitionCartItem;
    this.buttonDeleteRequisitionCartItem = buttonDeleteRequisitionCartItem;
    this.buttonEditRequisitionCartItem = buttonEditRequisitionCartItem;
    this.buttonIncreaseRequisitionCartItem = buttonIncreaseRequisitionCartItem;
    this.requiredQtyTextView = requiredQtyTextView;
    this.requisitionCartItemUnitTextView = requisitionCartItemUnitTextView;
  }

  /**
   * The subclass stores the item and requests a rebind, so the views change on the next binding
   * pass rather than inside this call.
   */
  public abstract void setData(@Nullable DistributorProducts data);

  @Nullable
  public DistributorProducts getData() {
    return mData;
  }

  @NonNull
  public static RowCreateRequisitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component DataBindingUtil currently has as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCreateRequisitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the row layout into root. When attachToRoot is false, root only supplies layout
    // parameters and the row stays detached.
    return ViewDataBinding.<RowCreateRequisitionItemBinding>inflateInternal(inflater, R.layout.row_create_requisition_item, root, attachToRoot, component);
  }

  @NonNull
  public static RowCreateRequisitionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCreateRequisitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the row view comes back detached with no parent layout
    // parameters.
    return ViewDataBinding.<RowCreateRequisitionItemBinding>inflateInternal(inflater, R.layout.row_create_requisition_item, null, false, component);
  }

  @NonNull
  public static RowCreateRequisitionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCreateRequisitionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that is already inflated, matched by this layout id, and casts
    // it to this type.
    return (RowCreateRequisitionItemBinding)bind(component, view, R.layout.row_create_requisition_item);
  }
}
