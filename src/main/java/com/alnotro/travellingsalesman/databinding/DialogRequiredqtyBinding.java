/*
 * Binds the dialog_requiredqty layout to one Products value. The fields hold the views that dialog
 * code reaches directly, and mData holds the product being shown. A caller gets an instance
 * through inflate or bind, which pass the layout resource to the data binding library. That
 * library builds the concrete subclass, which supplies the views to the constructor and implements
 * setData. getData returns whatever setData last stored, so dialog code can recover the product
 * from the binding alone.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.view.LoaderImageView;

/**
 * Abstract, so a subclass supplies the views and the rebinding logic while callers see only these
 * fields and the static factories.
 */
public abstract class DialogRequiredqtyBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so each stays tied to the view
   * it was given for the binding's whole life.
   */
  @NonNull
  public final TextView dialogTitleTextView;

  @NonNull
  public final TextInputEditText ordedrRemarksEditText;

  @NonNull
  public final TextInputLayout ordedrRemarksInputlayout;

  @NonNull
  public final LinearLayout orderQtyHolderLayout;

  @NonNull
  public final LoaderImageView productDetailImageView;

  @NonNull
  public final LinearLayout productDetailLayout;

  @NonNull
  public final TextView productNameTextView;

  @NonNull
  public final LinearLayout quantityLayout;

  @NonNull
  public final TextView requiredProductNameTextView;

  @NonNull
  public final TextInputEditText requiredProductQtyEditText;

  @NonNull
  public final TextInputLayout requiredProductQtyInputLayout;

  @NonNull
  public final TextInputEditText storeProductQtyEditText;

  @NonNull
  public final TextView storeProductUnitTextView;

  @NonNull
  public final LinearLayout storeQtyHolderLayout;

  @NonNull
  public final AppCompatImageButton switchOrderViewButton;

  @NonNull
  public final AppCompatImageButton switchProductDetailViewButton;

  @Bindable
  protected Products mData;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks. The subclass must
   * pass the views in this exact order, since each argument is stored in the field of the same
   * name.
   */
  protected DialogRequiredqtyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogTitleTextView, TextInputEditText ordedrRemarksEditText,
      TextInputLayout ordedrRemarksInputlayout, LinearLayout orderQtyHolderLayout,
      LoaderImageView productDetailImageView, LinearLayout productDetailLayout,
      TextView productNameTextView, LinearLayout quantityLayout,
      TextView requiredProductNameTextView, TextInputEditText requiredProductQtyEditText,
      TextInputLayout requiredProductQtyInputLayout, TextInputEditText storeProductQtyEditText,
      TextView storeProductUnitTextView, LinearLayout storeQtyHolderLayout,
      AppCompatImageButton switchOrderViewButton,
      AppCompatImageButton switchProductDetailViewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogTitleTextView = dialogTitleTextView;
    this.ordedrRemarksEditText = ordedrRemarksEditText;
    this.ordedrRemarksInputlayout = ordedrRemarksInputlayout;
    this.orderQtyHolderLayout = orderQtyHolderLayout;
    this.productDetailImageView = productDetailImageView;
    this.productDetailLayout = productDetailLayout;
    this.productNameTextView = productNameTextView;
    this.quantityLayout = quantityLayout;
    this.requiredProductNameTextView = requiredProductNameTextView;
    this.requiredProductQtyEditText = requiredProductQtyEditText;
    this.requiredProductQtyInputLayout = requiredProductQtyInputLayout;
    this.storeProductQtyEditText = storeProductQtyEditText;
    this.storeProductUnitTextView = storeProductUnitTextView;
    this.storeQtyHolderLayout = storeQtyHolderLayout;
    this.switchOrderViewButton = switchOrderViewButton;
    this.switchProductDetailViewButton = switchProductDetailViewButton;
  }

  /**
   * Implementations store the product and schedule a rebind of the views; the annotation allows
   * null.
   */
  public abstract void setData(@Nullable Products data);

  @Nullable
  public Products getData() {
    return mData;
  }

  /**
   * Uses DataBindingUtil's default component, so any custom binding adapters come from that global
   * setting.
   */
  @NonNull
  public static DialogRequiredqtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated in favour of the overload without a component. root may be null, and attachToRoot
   * decides whether the inflated layout is added to it.
   */
  @NonNull
  @Deprecated
  public static DialogRequiredqtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRequiredqtyBinding>inflateInternal(inflater, R.layout.dialog_requiredqty, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached and the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static DialogRequiredqtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRequiredqtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRequiredqtyBinding>inflateInternal(inflater, R.layout.dialog_requiredqty, null, false, component);
  }

  /**
   * Binds a view already inflated from dialog_requiredqty, using the default component.
   */
  public static DialogRequiredqtyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRequiredqtyBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind is keyed by the dialog_requiredqty layout id, and its result is cast to
    // this type.
    return (DialogRequiredqtyBinding)bind(component, view, R.layout.dialog_requiredqty);
  }
}
