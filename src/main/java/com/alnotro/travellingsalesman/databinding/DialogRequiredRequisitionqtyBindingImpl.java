/*
 * Concrete binding for dialog_required_requisitionqty that writes a DistributorProducts' name,
 * description and basic unit into four TextViews, with the name appearing twice. setData stores
 * the product, raises the data-changed bit and schedules a rebind. executeBindings swaps the flags
 * out under the lock and, when either low bit is set, reads the three fields, replaces nulls with
 * empty strings and sets the text. The thirteen-slot array from mapBindings puts the root and the
 * four bound text views at 0 to 4, and the eight id-only views at 5 to 12.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class DialogRequiredRequisitionqtyBindingImpl extends DialogRequiredRequisitionqtyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot past the bound views. The super constructor reads these slots by
        // the same numbers, so changing one index means changing both.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reqQtydialogTitleTextView, 5);
        sViewsWithIds.put(R.id.reqProductDetailLayout, 6);
        sViewsWithIds.put(R.id.switchRequisitionViewButton, 7);
        sViewsWithIds.put(R.id.reqProductDetailImageView, 8);
        sViewsWithIds.put(R.id.reqQuantityLayout, 9);
        sViewsWithIds.put(R.id.switchProductDescViewButton, 10);
        sViewsWithIds.put(R.id.requiredReqProductQtyInputLayout, 11);
        sViewsWithIds.put(R.id.requiredReqProductQtyEditText, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    // bit 0x1: data changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public DialogRequiredRequisitionqtyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indexes 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogRequiredRequisitionqtyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alnotro.travellingsalesman.view.LoaderImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            );
        // Kept private, outside the nine views that the base class exposes. Their tags are cleared
        // once they are mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.reqProductNameTextView.setTag(null);
        setRootTag(root);
        // Forces the first pass to run with the invalidated bit, so all four text views get empty
        // text if no product has been given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flags report pending work, including the starting -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the one routed to setData. Other ids return false.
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
            // The bit is set under the same lock that executeBindings uses, so a change made
            // during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            // Reading and zeroing the flags together makes each pass consume exactly the changes
            // recorded before it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataProductName = null;
        java.lang.String dataProductNameText = null;
        boolean dataProductNameIsNull = false;
        com.alnotro.travellingsalesman.model.product.DistributorProducts Data = mData;
        java.lang.String dataProductBasicUnit = null;
        java.lang.String dataProductBasicUnitText = null;
        boolean dataProductBasicUnitIsNull = false;
        java.lang.String dataProductDescription = null;
        java.lang.String dataProductDescriptionText = null;
        boolean dataProductDescriptionIsNull = false;

        // Runs for either a new product (0x1) or a full invalidation (0x2). A null Data leaves all
        // three fields null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (Data != null) {
                    // read data.productBasicUnit
                    dataProductBasicUnit = Data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = Data.getProductName();
                    // read data.productDescription
                    dataProductDescription = Data.getProductDescription();
                }
                dataProductBasicUnitIsNull = dataProductBasicUnit == null;
                dataProductNameIsNull = dataProductName == null;
                dataProductDescriptionIsNull = dataProductDescription == null;
            // Bits 0x4 to 0x80 only note, on the local copy, which null branch was taken, and
            // nothing reads them afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductBasicUnitIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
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
                if(dataProductDescriptionIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // Example: a product with name "Rice", a null description and basic unit "kg" yields
        // "Rice", "" and "kg".
        if ((dirtyFlags & 0x3L) != 0) {
                // missing values are shown as empty text
                dataProductNameText = ((dataProductNameIsNull) ? ("") : (dataProductName));
                dataProductBasicUnitText = ((dataProductBasicUnitIsNull) ? ("") : (dataProductBasicUnit));
                dataProductDescriptionText = ((dataProductDescriptionIsNull) ? ("") : (dataProductDescription));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The same name text goes to both mboundView1 and reqProductNameTextView. The
            // description goes to mboundView2 and the basic unit to mboundView4.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataProductBasicUnitText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reqProductNameTextView, dataProductNameText);
        }
    }
}
