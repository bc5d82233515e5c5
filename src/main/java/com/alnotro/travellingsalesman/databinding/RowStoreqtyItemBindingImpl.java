/*
 * Shows a Products object's name, stored quantity and basic unit in a list row that also has a
 * delete button. The constructor locates five views by index and calls invalidateAll. setData sets
 * bit 0x1 and invalidateAll sets bit 0x2, and each asks the base class for a rebind.
 * executeBindings takes and clears the flags under the lock and, when either bit is set, writes
 * the three texts, replacing any null string with "".
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowStoreqtyItemBindingImpl extends RowStoreqtyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the delete button is placed by id, at slot 4. The layout root and the three texts
        // take slots 0 to 3, so the array needs five entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonDeleteStoreQtyItem, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RowStoreqtyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the highest index, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowStoreqtyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields. The base receives the button from slot 4 and the name, quantity and
        // unit texts from slots 1, 2 and 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag on the root and on the three texts the pass writes; the button's
        // tag is not cleared here.
        this.mboundView0.setTag(null);
        this.storeQtyItemNameTextView.setTag(null);
        this.storeQtyItemQtyTextView.setTag(null);
        this.storeQtyItemUnitTextView.setTag(null);
        setRootTag(root);
        // Runs last so every field exists when the pass reads it. It replaces the all-ones initial
        // flags with 0x2 so the first pass writes all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting a pending 0x1 is harmless because 0x2 alone passes the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock executeBindings uses to clear the flags, so it sees either the
            // pending bits or 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled. Other ids return false, and a non-Products object under id 1 makes
        // the cast throw.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.Products) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.Products Data) {
        // Stored before the flag so the pass this call schedules reads the new object.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1, then requests the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is no change to handle, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear in one locked step, so a setData arriving mid-pass re-flags the row
        // instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.product.Products Data = mData;
        java.lang.String DataProductName = null;
        boolean DataStoreQtyNull = false;
        java.lang.String DataProductNameJavaLangStringNull = null;
        boolean DataProductBasicUnitNull = false;
        java.lang.String DataStoreQty = null;
        boolean DataProductNameNull = false;
        java.lang.String DataStoreQtyJavaLangStringNull = null;
        java.lang.String DataProductBasicUnit = null;
        java.lang.String DataProductBasicUnitJavaLangStringNull = null;

        // Runs only when bit 0x1 or 0x2 is set; a snapshot of 0 skips all reads and writes.
        if ((dirtyFlags & 0x3L) != 0) {



                // If Data is null, all three strings stay null and every text becomes "".
                if (Data != null) {
                    // read Data.productName
                    DataProductName = Data.getProductName();
                    // read Data.productBasicUnit
                    DataProductBasicUnit = Data.getProductBasicUnit();
                    // read Data.storeQty
                    DataStoreQty = Data.getStoreQty();
            }


                // read Data.productName == null
                DataProductNameNull = (DataProductName) == (null);
                // read Data.productBasicUnit == null
                DataProductBasicUnitNull = (DataProductBasicUnit) == (null);
                // read Data.storeQty == null
                DataStoreQtyNull = (DataStoreQty) == (null);
            // Bits 0x4 to 0x80 mark which null branch was taken and live only in the local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(DataProductBasicUnitNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(DataStoreQtyNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(DataProductNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        // Each null string becomes "". For example, a product named "Rice" with quantity "5" and a
        // null unit shows "Rice", "5" and an empty unit text.
        if((dirtyFlags & 0x3L) != 0) {
                // read if (Data.productName == null) ? "" : Data.productName
                DataProductNameJavaLangStringNull = ((DataProductNameNull) ? ("") : (DataProductName));
                // read if (Data.productBasicUnit == null) ? "" : Data.productBasicUnit
                DataProductBasicUnitJavaLangStringNull = ((DataProductBasicUnitNull) ? ("") : (DataProductBasicUnit));
                // read if (Data.storeQty == null) ? "" : Data.storeQty
                DataStoreQtyJavaLangStringNull = ((DataStoreQtyNull) ? ("") : (DataStoreQty));
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Writes all three texts in one pass, in name, quantity, unit order; the delete button
            // is not bound here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeQtyItemNameTextView, DataProductNameJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeQtyItemQtyTextView, DataStoreQtyJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeQtyItemUnitTextView, DataProductBasicUnitJavaLangStringNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
