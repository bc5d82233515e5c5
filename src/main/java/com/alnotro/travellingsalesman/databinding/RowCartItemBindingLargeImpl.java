/*
 * Binds one cart row to a Products object so that its name, subtotal, quantity and unit are shown
 * in four text views inside a card. A Products object arrives through setData or setVariable,
 * which marks the binding dirty and asks for a rebind. executeBindings then reads the marks under
 * the object's lock, clears them and copies the product's strings into the views, showing empty
 * text where a value is null. The four image buttons are only located here and are handed to the
 * base class without any bound values.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;

public class RowCartItemBindingLargeImpl extends RowCartItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each button's view id to the slot in the bindings array where mapBindings stores
        // that view; slots 5 to 8 hold the buttons.
        sViewsWithIds.put(R.id.buttonDeleteCartItem, 5);
        sViewsWithIds.put(R.id.buttonDecreaseCartItem, 6);
        sViewsWithIds.put(R.id.buttonIncreaseCartItem, 7);
        sViewsWithIds.put(R.id.buttonEditCartItem, 8);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = -1;


    public RowCartItemBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are needed: slot 0 for the card, 1 to 4 for the text views and 5 to 8 for the
        // buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    private RowCartItemBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observed fields, which is why onFieldChange has nothing to
        // track; buttons go in the order decrease 6, delete 5, edit 8, increase 7.
        super(bindingComponent, root, 0, (android.widget.ImageButton) bindings[6], (android.widget.ImageButton) bindings[5], (android.widget.ImageButton) bindings[8], (android.widget.ImageButton) bindings[7], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);
        // Clears the tags that mapBindings read to find these views, so the views carry no
        // leftover tag values.
        this.cartItemNameTextView.setTag(null);
        this.cartItemPriceTextView.setTag(null);
        this.cartItemQtyTextView.setTag(null);
        this.cartItemUnitTextView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all four text views even before any data
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means all dirty; it replaces any earlier bits rather than adding to them.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the starting value of -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1, the data variable, is accepted; any other id returns false and
        // changes nothing.
        if (1 == variableId) {
            setData((Products) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable Products Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 0x1 marks the data as changed; executeBindings treats it and 0x2 alike through
            // the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of property 1 that the data changed, then schedules a later
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the bits under the lock means a setData that runs during the
            // update sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataRequiredQtyIsNull = false;
        java.lang.String dataRequiredQty = null;
        boolean dataProductBasicUnitIsNull = false;
        java.lang.String dataProductBasicUnit = null;
        boolean dataProductNameIsNull = false;
        java.lang.String dataProductName = null;
        boolean dataSubtotalTextIsNull = false;
        java.lang.String dataSubtotalText = null;
        com.alnotro.travellingsalesman.model.product.Products data = mData;
        java.lang.String dataRequiredQtyArg0 = null;
        java.lang.String dataProductNameArg1 = null;
        java.lang.String dataSubtotalTextArg2 = null;
        java.lang.String dataProductBasicUnitArg3 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With null data all four strings stay null, so every text view is later set to
                // empty text.
                if (data != null) {
                    // read data.requiredQty
                    dataRequiredQty = data.getRequiredQty();
                    // read data.productBasicUnit
                    dataProductBasicUnit = data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.subtotalText
                    dataSubtotalText = data.getSubtotalText();
                }

            dataRequiredQtyIsNull = dataRequiredQty == null;
            dataProductBasicUnitIsNull = dataProductBasicUnit == null;
            dataProductNameIsNull = dataProductName == null;
            dataSubtotalTextIsNull = dataSubtotalText == null;
        // Each value sets one of a pair of bits recording whether it was null; nothing later in
        // this method reads them.
        if((dirtyFlags & 0x3L) != 0) {
            if(dataRequiredQtyIsNull) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(dataProductBasicUnitIsNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(dataProductNameIsNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(dataSubtotalTextIsNull) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
            // missing values are shown as empty text
            dataRequiredQtyArg0 = ((dataRequiredQtyIsNull) ? ("") : (dataRequiredQty));
            // For example, a product whose name is null but whose subtotal is set gives an empty
            // name and the subtotal text unchanged.
            dataProductNameArg1 = ((dataProductNameIsNull) ? ("") : (dataProductName));
            dataSubtotalTextArg2 = ((dataSubtotalTextIsNull) ? ("") : (dataSubtotalText));
            dataProductBasicUnitArg3 = ((dataProductBasicUnitIsNull) ? ("") : (dataProductBasicUnit));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The views are written only when bit 0x1 or 0x2 was set, so a pass with no marks
            // leaves the views as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemNameTextView, dataProductNameArg1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemPriceTextView, dataSubtotalTextArg2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemQtyTextView, dataRequiredQtyArg0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemUnitTextView, dataProductBasicUnitArg3);
        }
    }
}
