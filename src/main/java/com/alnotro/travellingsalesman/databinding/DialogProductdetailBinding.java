/*
 * Declares the data-binding type for the dialog_productdetail layout, holding the three views that
 * carry ids plus a Products value. setData is left to the concrete subclass, which writes the
 * product's fields into the views. The static inflate methods build the view tree and its binding
 * together, while bind attaches a binding to an already inflated view of the same layout.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public abstract class DialogProductdetailBinding extends ViewDataBinding {
@NonNull
    public final androidx.appcompat.widget.AppCompatImageButton closeProductDialogButton;
    @NonNull
    public final LoaderImageView productImageView;
    @NonNull
    public final TextView productNameTextView;
    /**
     * Assigned by the subclass's setData, which also marks the binding dirty. getData returns it
     * unchanged, and it may be null.
     */
    @Bindable
    protected Products mData;

    /**
     * The view arguments come from the slot array that the subclass builds, so their order must
     * match that subclass's casts.
     */
    protected DialogProductdetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageButton closeProductDialogButton, LoaderImageView productImageView
        , TextView productNameTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeProductDialogButton = closeProductDialogButton;
        this.productImageView = productImageView;
        this.productNameTextView = productNameTextView;
    }

    public abstract void setData(@Nullable Products data);

    @Nullable
    public Products getData() {
        return mData;
    }

        /**
         * With attachToRoot false, root only supplies layout parameters, and the caller must add
         * the returned root view itself.
         */
        public static DialogProductdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
            @Deprecated
        public static DialogProductdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogProductdetailBinding>inflateInternal(inflater, R.layout.dialog_productdetail, root, attachToRoot, component);
    }
                public static DialogProductdetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
            @Deprecated
        public static DialogProductdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogProductdetailBinding>inflateInternal(inflater, R.layout.dialog_productdetail, null, false, component);
    }
    /**
     * The view must be the root of an inflated dialog_productdetail layout so that the cast to
     * this binding type holds.
     */
    public static DialogProductdetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogProductdetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogProductdetailBinding)bind(component, view, R.layout.dialog_productdetail);
    }
}
