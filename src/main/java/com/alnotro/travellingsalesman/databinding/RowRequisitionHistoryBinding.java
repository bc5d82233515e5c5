/*
 * Binds one requisition-history row layout to a Requisitions value and exposes two views from that
 * layout as public fields. All the static inflate overloads end in inflateInternal with
 * row_requisition_history, and the bind overloads wrap a view that is already inflated. The
 * variants that take no component pass DataBindingUtil's default component instead. Setting the
 * value goes through the abstract setData, which a concrete subclass implements.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

public abstract class RowRequisitionHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout requisitionHistoryLayout;

  @NonNull
  public final ImageView requisitionSyncImageView;

  /**
   * Holds the last value passed to setData and stays null until setData is first called; getData
   * returns it unchanged.
   */
  @Bindable
  protected Requisitions mData;

  /**
   * The two view arguments arrive already resolved from the inflated layout, so these fields stay
   * fixed for the life of the binding.
   */
  protected RowRequisitionHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout requisitionHistoryLayout, ImageView requisitionSyncImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.requisitionHistoryLayout = requisitionHistoryLayout;
    this.requisitionSyncImageView = requisitionSyncImageView;
  }

  public abstract void setData(@Nullable Requisitions data);

  @Nullable
  public Requisitions getData() {
    return mData;
  }

  @NonNull
  public static RowRequisitionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowRequisitionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowRequisitionHistoryBinding>inflateInternal(inflater, R.layout.row_requisition_history, root, attachToRoot, component);
  }

  @NonNull
  public static RowRequisitionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowRequisitionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the row is inflated without a parent and left unattached.
    return ViewDataBinding.<RowRequisitionHistoryBinding>inflateInternal(inflater, R.layout.row_requisition_history, null, false, component);
  }

  public static RowRequisitionHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowRequisitionHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from row_requisition_history.
    return (RowRequisitionHistoryBinding)bind(component, view, R.layout.row_requisition_history);
  }
}
