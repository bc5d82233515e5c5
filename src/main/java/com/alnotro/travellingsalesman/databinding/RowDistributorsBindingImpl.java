/*
 * Shows a store's name, address and contact number in three TextViews of a distributor row; the
 * CardView root and the two ImageViews are held by the base class and left untouched here. setData
 * stores the Stores and sets dirty bit 0x1, invalidateAll sets 0x2, and each asks for a rebind.
 * executeBindings takes and clears the flags under the lock and rewrites all three texts when
 * either bit is set. The constructor calls invalidateAll, so the first pass writes empty strings
 * until data is set.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.stores.Stores;

public class RowDistributorsBindingImpl extends RowDistributorsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.distributorSyncImageView, 4);
        // The two image views carry ids but no expressions, so they take slots 4 and 5 after the
        // bound slots 0 to 3; sync is 4 and duplicate is 5.
        sViewsWithIds.put(R.id.distributorDuplicateImageView, 5);
    }
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RowDistributorsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowDistributorsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the card, serves as both the root and distributorDataHolderLayout, so there is
        // no mboundView0; slot 5 then 4 matches the base constructor's duplicate-then-sync order.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            );
        // Clears the card's tag through the base field, as the other bound views are cleared
        // below.
        this.distributorDataHolderLayout.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2; since executeBindings tests 0x1 and 0x2 under one
                // mask, dropping a pending 0x1 changes nothing.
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
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((Stores) variable);
        }
        else {
            // Ids other than 1 are refused and reported as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Stores Data) {
        this.mData = Data;
        synchronized(this) {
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
            // Reads and zeroes the flags in one locked step, so a concurrent setData leaves a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataStoreName = null;
        String dataStoreAddress = null;
        String dataStoreContactNumber = null;
        Stores data = mData;
        String dataStoreNameText = null;
        String dataStoreAddressText = null;
        String dataStoreContactNumberText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Example: null data keeps all three sources null, and each falls back to an empty
                // string, so the row shows three blank texts.
                if (data != null) {
                    // read data.storeName
                    dataStoreName = data.getStoreName();
                    // read data.storeAddress
                    dataStoreAddress = data.getStoreAddress();
                    // read data.storeContactNumber
                    dataStoreContactNumber = data.getStoreContactNumber();
                }

                // read data.storeName == null ? "" : data.storeName
                dataStoreNameText = dataStoreName == null ? "" : dataStoreName;
                // read data.storeAddress == null ? "" : data.storeAddress
                dataStoreAddressText = dataStoreAddress == null ? "" : dataStoreAddress;
                // read data.storeContactNumber == null ? "" : data.storeContactNumber
                dataStoreContactNumberText = dataStoreContactNumber == null ? "" : dataStoreContactNumber;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataStoreNameText);
            TextViewBindingAdapter.setText(this.mboundView2, dataStoreAddressText);
            TextViewBindingAdapter.setText(this.mboundView3, dataStoreContactNumberText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
