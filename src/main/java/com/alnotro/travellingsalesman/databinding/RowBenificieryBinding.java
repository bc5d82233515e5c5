/*
 * Abstract binding for the row_benificiery layout that exposes its LoaderImageView as
 * beneficiaryImageView and keeps the bound BeneficiaryData in mData. The static inflate and bind
 * factories create or attach the binding, the overloads without a component delegating to the
 * deprecated ones with DataBindingUtil.getDefaultComponent(); storing data is left to the abstract
 * setData.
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
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public abstract class RowBenificieryBinding extends ViewDataBinding {
  /**
   * Public and final: set once from the constructor argument and reachable by any holder of the
   * binding.
   */
  @NonNull
  public final LoaderImageView beneficiaryImageView;
  /**
   * Returned by getData; nothing in this class writes it.
   */
  @Bindable
  protected BeneficiaryData mData;

  protected RowBenificieryBinding(Object bindingComponent,
      View root, int localFieldCount, LoaderImageView beneficiaryImageView) {
    super(bindingComponent, root, localFieldCount);
    this.beneficiaryImageView = beneficiaryImageView;
  }
  public abstract void setData(@Nullable BeneficiaryData data);

  @Nullable
  public BeneficiaryData getData() {
    return mData;
  }

  @NonNull
  public static RowBenificieryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Each inflate overload loads R.layout.row_benificiery; this one honours the given parent and
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBenificieryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RowBenificieryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_benificiery, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowBenificieryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBenificieryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, leaving the returned root unattached.
    return (RowBenificieryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_benificiery, null, false, bindingComponent);
  }
  @NonNull
  public static RowBenificieryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowBenificieryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view already inflated from row_benificiery.
    return (RowBenificieryBinding)bind(bindingComponent, view, R.layout.row_benificiery);
  }
}
