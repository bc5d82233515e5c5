/*
 * Declares the binding type for the dialog_required_requisitionqty layout, built around a
 * DistributorProducts value. It exposes nine views with ids so callers can reach them directly: a
 * title, a product detail panel with its image and name, a quantity panel with a Material text
 * input, and two image buttons. The subclass's executeBindings writes only text views. inflate
 * creates the view tree and the binding together, and bind wraps a view that already has this
 * layout. Overloads without a component use DataBindingUtil.getDefaultComponent().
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
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public abstract class DialogRequiredRequisitionqtyBinding extends ViewDataBinding {
@NonNull
    public final LoaderImageView reqProductDetailImageView;
    @NonNull
    public final LinearLayout reqProductDetailLayout;
    @NonNull
    public final TextView reqProductNameTextView;
    @NonNull
    public final TextView reqQtydialogTitleTextView;
    @NonNull
    public final LinearLayout reqQuantityLayout;
    /**
     * The concrete binding never sets this field's text, so whatever is entered stays in the view
     * and must be read from it.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText requiredReqProductQtyEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout requiredReqProductQtyInputLayout;
    /**
     * Both switch buttons are only exposed here, and the binding attaches no click handling to
     * them.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton switchProductDescViewButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton switchRequisitionViewButton;
    /**
     * Set only through the subclass's setData, which flags a rebind. getData returns it as is, and
     * it may be null.
     */
    @Bindable
    protected DistributorProducts mData;

    /**
     * The order of the view arguments must match the slot casts in the subclass constructor.
     */
    protected DialogRequiredRequisitionqtyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoaderImageView reqProductDetailImageView, LinearLayout reqProductDetailLayout
        , TextView reqProductNameTextView, TextView reqQtydialogTitleTextView
        , LinearLayout reqQuantityLayout, com.google.android.material.textfield.TextInputEditText requiredReqProductQtyEditText
        , com.google.android.material.textfield.TextInputLayout requiredReqProductQtyInputLayout
        , androidx.appcompat.widget.AppCompatImageButton switchProductDescViewButton
        , androidx.appcompat.widget.AppCompatImageButton switchRequisitionViewButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reqProductDetailImageView = reqProductDetailImageView;
        this.reqProductDetailLayout = reqProductDetailLayout;
        this.reqProductNameTextView = reqProductNameTextView;
        this.reqQtydialogTitleTextView = reqQtydialogTitleTextView;
        this.reqQuantityLayout = reqQuantityLayout;
        this.requiredReqProductQtyEditText = requiredReqProductQtyEditText;
        this.requiredReqProductQtyInputLayout = requiredReqProductQtyInputLayout;
        this.switchProductDescViewButton = switchProductDescViewButton;
        this.switchRequisitionViewButton = switchRequisitionViewButton;
    }

    public abstract void setData(@Nullable DistributorProducts data);

    @Nullable
    public DistributorProducts getData() {
        return mData;
    }

        /**
         * With attachToRoot false, the new root is returned unattached, and root is used only for
         * layout parameters.
         */
        public static DialogRequiredRequisitionqtyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
            @Deprecated
        public static DialogRequiredRequisitionqtyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogRequiredRequisitionqtyBinding>inflateInternal(inflater, R.layout.dialog_required_requisitionqty, root, attachToRoot, component);
    }
                public static DialogRequiredRequisitionqtyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
            @Deprecated
        public static DialogRequiredRequisitionqtyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogRequiredRequisitionqtyBinding>inflateInternal(inflater, R.layout.dialog_required_requisitionqty, null, false, component);
    }
    /**
     * The view must be the root of a dialog_required_requisitionqty layout so that the cast to
     * this binding type holds.
     */
    public static DialogRequiredRequisitionqtyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogRequiredRequisitionqtyBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogRequiredRequisitionqtyBinding)bind(component, view, R.layout.dialog_required_requisitionqty);
    }
}
