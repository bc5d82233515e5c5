/*
 * Abstract binding for the row_distributors layout that exposes the CardView holder and two
 * ImageViews and keeps the bound Stores in mData. The protected constructor stores the three views
 * once, and implementations provide setData. The static inflate and bind factories build the
 * binding from R.layout.row_distributors, with the component-free overloads delegating to the
 * deprecated ones through DataBindingUtil.getDefaultComponent().
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.stores.Stores;

public abstract class RowDistributorsBinding extends ViewDataBinding {
  @NonNull
  public final CardView distributorDataHolderLayout;
  @NonNull
  public final ImageView distributorDuplicateImageView;
  @NonNull
  public final ImageView distributorSyncImageView;
  /**
   * Readable through getData; this class never assigns it.
   */
  @Bindable
  protected Stores mData;

  /**
   * Views arrive in holder, duplicate, sync order; the implementation passes its mapped slots in
   * that same order.
   */
  protected RowDistributorsBinding(Object bindingComponent,
      View root, int localFieldCount, CardView distributorDataHolderLayout,
      ImageView distributorDuplicateImageView, ImageView distributorSyncImageView) {
    super(bindingComponent, root, localFieldCount);
    this.distributorDataHolderLayout = distributorDataHolderLayout;
    this.distributorDuplicateImageView = distributorDuplicateImageView;
    this.distributorSyncImageView = distributorSyncImageView;
  }
  public abstract void setData(@Nullable Stores data);

  @Nullable
  public Stores getData() {
    return mData;
  }

  @NonNull
  public static RowDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into the given parent, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RowDistributorsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_distributors, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowDistributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach: the returned root still has to be placed by the caller.
    return (RowDistributorsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_distributors, null, false, bindingComponent);
  }
  @NonNull
  public static RowDistributorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowDistributorsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an existing row_distributors view instead of inflating one.
    return (RowDistributorsBinding)bind(bindingComponent, view, R.layout.row_distributors);
  }
}
