/*
 * Declares the typed binding for the row_nonvisit_history layout. It exposes the layout's
 * salesnonVisitLayout LinearLayout and the Resource item bound to the row. The inflate overloads
 * create a row from the layout resource, and bind wraps a view that already exists. The overloads
 * without a component use DataBindingUtil's default one. setData is abstract, and getData returns
 * whatever the subclass stored in mData.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.resources.Resource;

public abstract class RowNonvisitHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout salesnonVisitLayout;
  /**
   * Bindable property read by getData. It starts null, so getData returns null until a Resource is
   * set.
   */
  @Bindable
  protected Resource mData;

  protected RowNonvisitHistoryBinding(Object bindingComponent,
      View root, int localFieldCount, LinearLayout salesnonVisitLayout) {
    super(bindingComponent, root, localFieldCount);
    this.salesnonVisitLayout = salesnonVisitLayout;
  }
  public abstract void setData(@Nullable Resource data);

  @Nullable
  public Resource getData() {
    return mData;
  }

  @NonNull
  public static RowNonvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so both paths reach the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNonvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the row is added to root at once. The result is cast to the binding
    // class for row_nonvisit_history.
    return (RowNonvisitHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_nonvisit_history, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowNonvisitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNonvisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent, so the row is not attached and no container layout params are applied.
    return (RowNonvisitHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_nonvisit_history, null, false, bindingComponent);
  }
  @NonNull
  public static RowNonvisitHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNonvisitHistoryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an existing view inflated from row_nonvisit_history instead of inflating a new one.
    return (RowNonvisitHistoryBinding)bind(bindingComponent, view, R.layout.row_nonvisit_history);
  }
}
