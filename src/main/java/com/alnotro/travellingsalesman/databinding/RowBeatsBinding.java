/*
 * Abstract binding for the row_beats layout: it holds the bound Beats in mData and offers static
 * factories that inflate the layout or bind an already inflated view, leaving setData to a
 * subclass. The overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones that take it explicitly.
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
import com.alnotro.travellingsalesman.model.Beats;

public abstract class RowBeatsBinding extends ViewDataBinding {
  /**
   * Readable through getData; this class never assigns it itself.
   */
  @Bindable
  protected Beats mData;

  protected RowBeatsBinding(Object bindingComponent,
      View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setData(@Nullable Beats data);

  @Nullable
  public Beats getData() {
    return mData;
  }

  @NonNull
  public static RowBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RowBeatsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_beats, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowBeatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned root is not attached and the
    // caller must add it.
    return (RowBeatsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_beats, null, false, bindingComponent);
  }
  @NonNull
  public static RowBeatsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBeatsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from row_beats instead of inflating a new one.
    return (RowBeatsBinding)bind(bindingComponent, view, R.layout.row_beats);
  }
}
