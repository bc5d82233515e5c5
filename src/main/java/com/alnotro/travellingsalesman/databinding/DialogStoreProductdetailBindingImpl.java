/*
 * Keeps the dialog_store_productdetail views in step with a DistributorProducts value.
 * Construction maps the layout into a 5-slot array, keeps the root and two text views, and calls
 * invalidateAll. setData and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the bits under a lock and writes the product name and
 * description into the two text views, using "" for either one when it is null.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class DialogStoreProductdetailBindingImpl extends DialogStoreProductdetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids map to slots 3 and 4. Slots 0 to 2, the root and two text views, have no entry here and
     * are placed by their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeStoreProductDialogButton, 3);
        sViewsWithIds.put(R.id.distributorProductImageView, 4);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * mboundView1 shows the product name and mboundView2 shows the description.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * 5 is the slot count, one more than the highest slot, 4.
     */
    public DialogStoreProductdetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The slot numbers in these casts must agree with the id mapping above, or a cast fails at run
     * time.
     */
    private DialogStoreProductdetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are tracked, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (com.alnotro.travellingsalesman.view.LoaderImageView) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Records this binding on the root, then forces a first pass. With mData still null, both
        // text views get "".
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2, which the 0x3 test in executeBindings accepts. During
     * construction it also replaces the all-ones initial value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from a setData or invalidateAll until the next executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 1 is known. Other ids return false, and a value that is not a DistributorProducts
     * fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "data" variable
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.DistributorProducts) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * The value is stored before the dirty bit is set and the rebind is requested, so the
     * scheduled pass reads it.
     */
    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.DistributorProducts Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always returns false, because no observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means changes made during the pass set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataProductName = null;
        java.lang.String dataProductDescription = null;
        boolean dataProductDescriptionJavaLangObjectNull = false;
        java.lang.String dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription = null;
        java.lang.String dataProductNameJavaLangObjectNullJavaLangStringDataProductName = null;
        boolean dataProductNameJavaLangObjectNull = false;
        // mData is read once, so both views use the same product.
        com.alnotro.travellingsalesman.model.product.DistributorProducts data = mData;

        // Work happens only when bit 0x1 or 0x2 is set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.productDescription
                    dataProductDescription = data.getProductDescription();
                }

                // read data.productName == null
                dataProductNameJavaLangObjectNull = (dataProductName) == null;
                // read data.productDescription == null
                dataProductDescriptionJavaLangObjectNull = (dataProductDescription) == null;
            // The branch bits land only in the local copy. With data null after invalidateAll, 0x2
            // becomes 0x2|0x8|0x20 = 0x2A, and both views get "".
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductNameJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductDescriptionJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.productName == null ? "" : data.productName
                dataProductNameJavaLangObjectNullJavaLangStringDataProductName = ((dataProductNameJavaLangObjectNull) ? ("") : (dataProductName));
                // read data.productDescription == null ? "" : data.productDescription
                dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription = ((dataProductDescriptionJavaLangObjectNull) ? ("") : (dataProductDescription));
        }
        // Both views receive strings that were already turned from null into "", so neither view
        // is ever given null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductNameJavaLangObjectNullJavaLangStringDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x3L): data.productName == null ? "" : data.productName, not null
        flag 3 (0x4L): data.productName == null ? "" : data.productName, null
        flag 4 (0x5L): data.productDescription == null ? "" : data.productDescription, not null
        flag 5 (0x6L): data.productDescription == null ? "" : data.productDescription, null
    flag mapping end*/
}
