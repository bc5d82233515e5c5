/*
 * Abstract binding for the row_inspection_history layout that exposes its LinearLayout and a sync
 * ImageView and keeps the bound InspectionData in mData. The protected constructor stores both
 * views once, and implementations supply setData. The static inflate and bind factories build the
 * binding from R.layout.row_inspection_history, with the component-free overloads delegating to
 * the deprecated ones via DataBindingUtil.getDefaultComponent().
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
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

public abstract class RowInspectionHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout inspectionHistoryLayout;
  @NonNull
  public final ImageView inspectionSyncImageView;
  /**
   * Readable through getData; this class never assigns it.
   */
  @Bindable
  protected InspectionData mData;

  /**
   * Views arrive as layout then image; the implementation passes slot 0 and slot 5 in that order.
   */
  protected RowInspectionHistoryBinding(Object bindingComponent,
      View root, int localFieldCount, LinearLayout inspectionHistoryLayout,
      ImageView inspectionSyncImageView) {
    super(bindingComponent, root, localFieldCount);
    this.inspectionHistoryLayout = inspectionHistoryLayout;
    this.inspectionSyncImageView = inspectionSyncImageView;
  }
  public abstract void setData(@Nullable InspectionData data);

  @Nullable
  public InspectionData getData() {
    return mData;
  }

  @NonNull
  public static RowInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into the given parent, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RowInspectionHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_inspection_history, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach: the caller still has to place the returned root.
    return (RowInspectionHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_inspection_history, null, false, bindingComponent);
  }
  @NonNull
  public static RowInspectionHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowInspectionHistoryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an existing row_inspection_history view instead of inflating one.
    return (RowInspectionHistoryBinding)bind(bindingComponent, view, R.layout.row_inspection_history);
  }
}
