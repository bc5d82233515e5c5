/*
 * Keeps a product row's three text views in step with a DistributorProducts value, showing product
 * name, required quantity and basic unit in that view order. setData stores the value, sets dirty
 * bit 0x1 under the lock, notifies property id 1 and requests a rebind; invalidateAll sets bit 0x2
 * instead. executeBindings clears the pending bits. When either bit was set, it reads all three
 * getters, replaces each null with "" and writes the texts. Every captured view comes from a
 * layout tag, so the table of id-only views is null.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.model.product.DistributorProducts;

public class RowRequisitionProductBindingImpl extends RowRequisitionProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is captured by its id alone, so mapBindings fills only the four tagged slots 0
        // to 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public RowRequisitionProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 is the slot count: the card root at 0 and the three text views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowRequisitionProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent gets no views besides the root, so every view reference lives in the private
        // fields of this class.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces the first rebind to fill all the texts, with "" everywhere if setData has not
        // been called yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than ORing them, which drops a pending 0x1; the
                // outcome does not change, because 0x2 leads to the same full rewrite.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit reports pending work, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled. setVariable(1, product) binds the value and returns true, and any
        // other id returns false without changing anything.
        if (1 == variableId) {
            setData((DistributorProducts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable DistributorProducts Data) {
        this.mData = Data;
        synchronized(this) {
            // Uses OR so that an earlier 0x2 refresh request survives next to the data bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared inside the lock, so a later setData sets bits again
            // and triggers another pass instead of being swallowed by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataRequiredQty = null;
        java.lang.String dataRequiredQtyNullStringZeroDataRequiredQty = null;
        boolean dataProductBasicUnitNull = false;
        java.lang.String dataProductName = null;
        boolean dataProductNameNull = false;
        java.lang.String dataProductNameNullStringZeroDataProductName = null;
        java.lang.String dataProductBasicUnitNullStringZeroDataProductBasicUnit = null;
        boolean dataRequiredQtyNull = false;
        DistributorProducts data = mData;
        java.lang.String dataProductBasicUnit = null;

        // The data bit 0x1 and the refresh bit 0x2 both lead to the same work.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data every string stays null, so all three views end up showing "".
                if (data != null) {
                    // read data.requiredQty
                    dataRequiredQty = data.getRequiredQty();
                    // read data.productBasicUnit
                    dataProductBasicUnit = data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = data.getProductName();
                }


                // read data.requiredQty == null
                dataRequiredQtyNull = (dataRequiredQty) == (null);
                // read data.productBasicUnit == null
                dataProductBasicUnitNull = (dataProductBasicUnit) == (null);
                // read data.productName == null
                dataProductNameNull = (dataProductName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataRequiredQtyNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataProductBasicUnitNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataProductNameNull) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.requiredQty == null ? "" : data.requiredQty
                dataRequiredQtyNullStringZeroDataRequiredQty = dataRequiredQtyNull ? "" : dataRequiredQty;
                // read data.productName == null ? "" : data.productName
                dataProductNameNullStringZeroDataProductName = dataProductNameNull ? "" : dataProductName;
                // read data.productBasicUnit == null ? "" : data.productBasicUnit
                dataProductBasicUnitNullStringZeroDataProductBasicUnit = dataProductBasicUnitNull ? "" : dataProductBasicUnit;

            // Views are written in the order name, quantity, unit, which is not the order in which
            // the values are computed above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductNameNullStringZeroDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataRequiredQtyNullStringZeroDataRequiredQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataProductBasicUnitNullStringZeroDataProductBasicUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
