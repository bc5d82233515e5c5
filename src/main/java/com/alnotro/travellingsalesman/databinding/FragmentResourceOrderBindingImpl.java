/*
 * Binds a Resource to a LinearLayout root and two TextViews, showing the resource name and
 * customer address. State lives in mDirtyFlags: setData ORs in bit 0x1 and invalidateAll sets 0x2,
 * each followed by a rebind request. executeBindings takes and clears the flags under the lock and
 * rewrites both texts when either bit is set. The constructor maps the views, clears their tags
 * and calls invalidateAll, so the first pass writes the texts, as empty strings while no data is
 * set.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.model.resources.Resource;

public class FragmentResourceOrderBindingImpl extends FragmentResourceOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentResourceOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for three view slots; with no includes and no id map, slots 0 to 2 are
        // the root and the two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentResourceOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, so a pending 0x1 is dropped; executeBindings checks
                // both bits with one mask, so the pass is the same.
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
            setData((Resource) variable);
        }
        else {
            // Any id other than 1 is ignored and reported back as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Resource Data) {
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
        // Copies and zeroes the flags in one locked step, so a setData arriving mid-pass sets a
        // fresh bit that a later pass will see.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataResourceName = null;
        String dataCustomerAddress = null;
        Resource data = mData;
        String dataResourceNameText = null;
        String dataCustomerAddressText = null;

        // Example: after construction the flags are 0x2; setData makes them 0x3, and 0x3 & 0x3 is
        // nonzero, so both texts are recomputed. A null field or null data becomes an empty
        // string.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.resourceName
                    dataResourceName = data.getResourceName();
                    // read data.customerAddress
                    dataCustomerAddress = data.getCustomerAddress();
                }

                // read data.resourceName == null ? "" : data.resourceName
                dataResourceNameText = dataResourceName == null ? "" : dataResourceName;
                // read data.customerAddress == null ? "" : data.customerAddress
                dataCustomerAddressText = dataCustomerAddress == null ? "" : dataCustomerAddress;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataResourceNameText);
            TextViewBindingAdapter.setText(this.mboundView2, dataCustomerAddressText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
