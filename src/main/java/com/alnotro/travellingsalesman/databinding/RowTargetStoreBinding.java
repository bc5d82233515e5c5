/*
 * Holds references to the views of the row_target_store layout and a bindable Resource variable,
 * and provides static factories that inflate R.layout.row_target_store or wrap an existing view.
 * The constructor only stores the eight views it is given, in parameter order. setData is left to
 * a subclass, while getData returns whatever was last stored in mData.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.resources.Resource;

/**
 * Exposes the row's views as public final fields so adapters can reach them without looking them
 * up by id.
 */
public abstract class RowTargetStoreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView childUserImageView;

  @NonNull
  public final ImageView resourceDuplicateImageView;

  @NonNull
  public final LinearLayout resourceNameHolderLayout;

  @NonNull
  public final ImageView resourceSyncImageView;

  /**
   * The field names keep the layout's own spelling, so code must use tagetDayTextView and
   * tagetStatusTextView as written.
   */
  @NonNull
  public final TextView tagetDayTextView;

  @NonNull
  public final TextView tagetStatusTextView;

  @NonNull
  public final CardView targetStoreHolderLayout;

  @NonNull
  public final TextView targetStoreNameTextView;

  /**
   * Bindable variable with id 1, read back through getData.
   */
  @Bindable
  protected Resource mData;

  /**
   * Views must be supplied in exactly this order. _localFieldCount is the number of observable
   * fields the subclass watches.
   */
  protected RowTargetStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView childUserImageView, ImageView resourceDuplicateImageView,
      LinearLayout resourceNameHolderLayout, ImageView resourceSyncImageView,
      TextView tagetDayTextView, TextView tagetStatusTextView, CardView targetStoreHolderLayout,
      TextView targetStoreNameTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childUserImageView = childUserImageView;
    this.resourceDuplicateImageView = resourceDuplicateImageView;
    this.resourceNameHolderLayout = resourceNameHolderLayout;
    this.resourceSyncImageView = resourceSyncImageView;
    this.tagetDayTextView = tagetDayTextView;
    this.tagetStatusTextView = tagetStatusTextView;
    this.targetStoreHolderLayout = targetStoreHolderLayout;
    this.targetStoreNameTextView = targetStoreNameTextView;
  }

  /**
   * Implementations store the value and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable Resource Data);

  @Nullable
  public Resource getData() {
    return mData;
  }

  @NonNull
  public static RowTargetStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTargetStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for this layout id.
    return ViewDataBinding.<RowTargetStoreBinding>inflateInternal(inflater, R.layout.row_target_store, root, attachToRoot, component);
  }

  @NonNull
  public static RowTargetStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTargetStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowTargetStoreBinding>inflateInternal(inflater, R.layout.row_target_store, null, false, component);
  }

  /**
   * The view must be the root of an inflated row_target_store layout.
   */
  public static RowTargetStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTargetStoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTargetStoreBinding)bind(component, view, R.layout.row_target_store);
  }
}
