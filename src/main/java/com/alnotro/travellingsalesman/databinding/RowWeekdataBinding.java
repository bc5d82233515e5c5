/*
 * Defines the binding for one row showing a NonVisitedWeekData: the row's layout, divider and two
 * text views are held as final fields, the bound data object is kept in mData, and setData is left
 * to a subclass. The static inflate overloads create the row from R.layout.row_weekdata, and the
 * bind overloads wrap a view that was already inflated from it. Each overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to the matching overload that takes one.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;

public abstract class RowWeekdataBinding extends ViewDataBinding {
  @NonNull
  public final View dataDividerView;

  @NonNull
  public final LinearLayout nonVisitedWeekLayout;

  @NonNull
  public final TextView weekDurationTextView;

  @NonNull
  public final TextView weekNoTextView;

  /**
   * The subclass writes this in setData, and getData returns it unchanged, so it stays null until
   * setData is first called.
   */
  @Bindable
  protected NonVisitedWeekData mData;

  /**
   * The fields are final and are assigned only here, so the views passed in must be the ones from
   * the row layout; _localFieldCount goes to the base class unchanged.
   */
  protected RowWeekdataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dataDividerView, LinearLayout nonVisitedWeekLayout, TextView weekDurationTextView,
      TextView weekNoTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataDividerView = dataDividerView;
    this.nonVisitedWeekLayout = nonVisitedWeekLayout;
    this.weekDurationTextView = weekDurationTextView;
    this.weekNoTextView = weekNoTextView;
  }

  public abstract void setData(@Nullable NonVisitedWeekData data);

  @Nullable
  public NonVisitedWeekData getData() {
    return mData;
  }

  @NonNull
  public static RowWeekdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.row_weekdata, root, attachToRoot, component).
   */
  @Deprecated
  @NonNull
  public static RowWeekdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowWeekdataBinding>inflateInternal(inflater, R.layout.row_weekdata, root, attachToRoot, component);
  }

  @NonNull
  public static RowWeekdataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating through the component overload means the row gets a null root and is not attached
    // to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.row_weekdata, null, false, component).
   */
  @Deprecated
  @NonNull
  public static RowWeekdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowWeekdataBinding>inflateInternal(inflater, R.layout.row_weekdata, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  public static RowWeekdataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component).
   */
  @Deprecated
  public static RowWeekdataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a ViewDataBinding, and it only holds if the
    // view was inflated from R.layout.row_weekdata.
    return (RowWeekdataBinding)bind(component, view, R.layout.row_weekdata);
  }
}
