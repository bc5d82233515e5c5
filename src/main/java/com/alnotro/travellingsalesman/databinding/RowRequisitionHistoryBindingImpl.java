/*
 * Keeps the requisition-history row's three text views in step with a Requisitions value, showing
 * store name, store address and requisition date. setData and invalidateAll mark bits in
 * mDirtyFlags under the object's lock and then ask for a rebind. executeBindings takes and clears
 * those bits, reads the getters and writes the text into the views. Bit 0x1 means the value
 * changed and 0x2 means a full refresh; either one rewrites all three views, so no single field is
 * updated alone.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

public class RowRequisitionHistoryBindingImpl extends RowRequisitionHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A view that has an id but no bound expression gets a slot after the tagged views, so
        // requisitionSyncImageView lands at index 4, behind the root and the three text views at 0
        // to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.requisitionSyncImageView, 4);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public RowRequisitionHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 must cover every slot, and 4 is the highest index used here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowRequisitionHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Once each view is captured, its layout tag is no longer needed and is cleared.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.requisitionHistoryLayout.setTag(null);
        setRootTag(root);
        // Starting with a full refresh means the views are filled on the first rebind even if
        // setData is never called; in that case every bound text comes from a null value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces any pending bits; 0x1 and 0x2 lead
                // to the same full rewrite, so the result is the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value that exists before
            // the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the data variable. For example, setVariable(1, req) stores req and
        // returns true, while any other id leaves state untouched and returns false. A non-null
        // value of another type fails the cast with ClassCastException.
        if (1 == variableId) {
            setData((Requisitions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable Requisitions Data) {
        this.mData = Data;
        synchronized(this) {
            // Uses OR so that a pending 0x2 refresh survives next to the data bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared under the lock, so a setData that arrives while the
            // views are being written sets fresh bits and causes another pass rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataStoreAddress = null;
        boolean dataStoreAddressNull = false;
        java.lang.String dataRequisitionDate = null;
        boolean dataStoreNameNull = false;
        java.lang.String dataStoreName = null;
        java.lang.String dataStoreAddressNullStringZeroDataStoreAddress = null;
        Requisitions data = mData;

        // Testing against 0x3 checks the data bit and the refresh bit together.
        if ((dirtyFlags & 0x3L) != 0) {



                // Null data leaves all three strings null, so the name and address show "" below.
                if (data != null) {
                    // read data.storeAddress
                    dataStoreAddress = data.getStoreAddress();
                    // read data.requisitionDate
                    dataRequisitionDate = data.getRequisitionDate();
                    // read data.storeName
                    dataStoreName = data.getStoreName();
                }


                // read data.storeAddress == null
                dataStoreAddressNull = (dataStoreAddress) == (null);
                // read data.storeName == null
                dataStoreNameNull = (dataStoreName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataStoreAddressNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataStoreNameNull) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.storeName == null ? "" : data.storeName
                dataStoreName = dataStoreNameNull ? "" : dataStoreName;
                // read data.storeAddress == null ? "" : data.storeAddress
                dataStoreAddressNullStringZeroDataStoreAddress = dataStoreAddressNull ? "" : dataStoreAddress;

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataStoreName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataStoreAddressNullStringZeroDataStoreAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataRequisitionDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
