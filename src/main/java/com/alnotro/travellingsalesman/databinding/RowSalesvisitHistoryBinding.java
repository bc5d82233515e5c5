/*
 * Binds one sales-visit history row to a VisitHistoryData value and exposes three views from its
 * layout: an allocation status text, the row layout and a sync image. All the inflate overloads
 * reach inflateInternal with row_salesvisit_history, and bind wraps a view that is already
 * inflated. The variants without a component pass DataBindingUtil's default component. The
 * concrete setData comes from a subclass.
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
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

public abstract class RowSalesvisitHistoryBinding extends ViewDataBinding {
  /**
   * This view is public, so callers can set its content; this class never writes it.
   */
  @NonNull
  public final TextView allocationStatusTextView;

  @NonNull
  public final LinearLayout salesVisitLayout;

  @NonNull
  public final ImageView visitSyncImageView;

  /**
   * Holds the last value passed to setData and is null until it is first set; getData returns it
   * unchanged.
   */
  @Bindable
  protected VisitHistoryData mData;

  /**
   * All three views arrive resolved from the inflated layout and stay fixed.
   */
  protected RowSalesvisitHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allocationStatusTextView, LinearLayout salesVisitLayout,
      ImageView visitSyncImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allocationStatusTextView = allocationStatusTextView;
    this.salesVisitLayout = salesVisitLayout;
    this.visitSyncImageView = visitSyncImageView;
  }

  public abstract void setData(@Nullable VisitHistoryData data);

  @Nullable
  public VisitHistoryData getData() {
    return mData;
  }

  @NonNull
  public static RowSalesvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowSalesvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowSalesvisitHistoryBinding>inflateInternal(inflater, R.layout.row_salesvisit_history, root, attachToRoot, component);
  }

  @NonNull
  public static RowSalesvisitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowSalesvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row with no parent and does not attach it.
    return ViewDataBinding.<RowSalesvisitHistoryBinding>inflateInternal(inflater, R.layout.row_salesvisit_history, null, false, component);
  }

  public static RowSalesvisitHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSalesvisitHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from row_salesvisit_history.
    return (RowSalesvisitHistoryBinding)bind(component, view, R.layout.row_salesvisit_history);
  }
}
