/*
 * Fills a requisition row's name, required-quantity and unit text views from the bound
 * DistributorProducts, showing an empty string for any null value. setData stores the item, sets
 * dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings takes
 * and clears the dirty bits under the object's lock, and when either bit is set it reads the three
 * getters and applies the text. The four buttons are captured by id only and get no bound values
 * here.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class RowCreateRequisitionItemBindingImpl extends RowCreateRequisitionItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonIncreaseRequisitionCartItem, 4);
        sViewsWithIds.put(R.id.buttonDecreaseRequisitionCartItem, 5);
        sViewsWithIds.put(R.id.buttonDeleteRequisitionCartItem, 6);
        sViewsWithIds.put(R.id.buttonEditRequisitionCartItem, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowCreateRequisitionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 8 slots, indexed as in
        // sViewsWithIds and the tag numbering.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowCreateRequisitionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes the buttons in the order decrease, delete, edit, increase,
        // so slots 5, 6, 7, 4 are passed in that order. The quantity and unit text views come from
        // slots 2 and 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.requiredQtyTextView.setTag(null);
        this.requisitionCartItemUnitTextView.setTag(null);
        // Associates this binding with the root view so that a later bind(view) call can find it.
        setRootTag(root);
        // Schedules the first binding pass, so the views get filled even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 rather than OR-ing it in. Bit 0x2 alone makes executeBindings
                // refresh everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable, the same id passed to notifyPropertyChanged in setData. Any
        // other id returns false, telling the caller this layout has no such variable.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.DistributorProducts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.DistributorProducts Data) {
        this.mData = Data;
        synchronized(this) {
            // The bit is set under the lock so it cannot interleave with executeBindings taking
            // and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and reset together, so a setData arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.product.DistributorProducts data = mData;
        java.lang.String dataProductBasicUnit = null;
        boolean dataProductNameNull = false;
        boolean dataRequiredQtyNull = false;
        java.lang.String dataRequiredQty = null;
        java.lang.String dataProductBasicUnitNullDataProductBasicUnit = null;
        boolean dataProductBasicUnitNull = false;
        java.lang.String dataRequiredQtyNullDataRequiredQty = null;
        java.lang.String dataProductName = null;
        java.lang.String dataProductNameNullDataProductName = null;

        // Mask 0x3 covers a data change (0x1) and a full invalidate (0x2). For example, after a
        // setData alone the flags are 0x1, and 0x1 & 0x3 is non-zero, so the values are
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // When data is null, all three strings stay null and every text view ends up
                // showing an empty string.
                if (data != null) {
                    // read data.requiredQty
                    dataRequiredQty = data.getRequiredQty();
                    // read data.productBasicUnit
                    dataProductBasicUnit = data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = data.getProductName();
                }


                if (dataRequiredQty == null) {
                    // read data.requiredQty == null
                    dataRequiredQtyNull = true;
                } else {
                    dataRequiredQtyNull = false;
                }
                if (dataProductBasicUnit == null) {
                    // read data.productBasicUnit == null
                    dataProductBasicUnitNull = true;
                } else {
                    dataProductBasicUnitNull = false;
                }
                if (dataProductName == null) {
                    // read data.productName == null
                    dataProductNameNull = true;
                } else {
                    dataProductNameNull = false;
                }
            // Bits 0x4 to 0x80 record, on the local copy only, which side of each null check was
            // taken. For example, 0x20 means the quantity was null and 0x10 means it was present.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataRequiredQtyNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductBasicUnitNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read data.requiredQty == null ? "" : data.requiredQty
                dataRequiredQtyNullDataRequiredQty = ((dataRequiredQtyNull) ? ("") : (dataRequiredQty));
                // read data.productBasicUnit == null ? "" : data.productBasicUnit
                dataProductBasicUnitNullDataProductBasicUnit = ((dataProductBasicUnitNull) ? ("") : (dataProductBasicUnit));
                // read data.productName == null ? "" : data.productName
                dataProductNameNullDataProductName = ((dataProductNameNull) ? ("") : (dataProductName));
        }
        // Applies the text only when this pass recomputed it. For example, a null product name
        // puts "" into mboundView1, and a quantity of "5" goes into requiredQtyTextView unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductNameNullDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requiredQtyTextView, dataRequiredQtyNullDataRequiredQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requisitionCartItemUnitTextView, dataProductBasicUnitNullDataProductBasicUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
