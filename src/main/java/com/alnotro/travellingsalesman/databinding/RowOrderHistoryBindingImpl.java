/*
 * Locates the order-history row's views and fills four of its text views from the bound Orders
 * object on each rebind. setData and invalidateAll set bits in mDirtyFlags under the object's lock
 * and request a rebind. executeBindings takes and clears those bits atomically. When bit 0x1 or
 * 0x2 is set, it copies the order total and date unchanged. It also copies the store address and
 * name, replacing either with an empty string when it is null. The sync image is stored for
 * callers but never written here.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.order.Orders;

public class RowOrderHistoryBindingImpl extends RowOrderHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The sync image has no expression and is found by id; it takes index 5, after the tagged
        // views at 0 to 4.
        sViewsWithIds.put(R.id.orderSyncImageView, 5);
    }

    public RowOrderHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots, indices 0 through 5, matching the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowOrderHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of casts must follow the superclass parameters. Slot 0 is the container, 1 the
        // store name, 2 the address, 3 the placed date, 4 the amount and 5 the sync image.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate these views. The sync image, found by id
        // rather than by tag, is left as it is.
        this.orderAmountTextView.setTag(null);
        this.orderHistoryLayout.setTag(null);
        this.orderPlacedDateTextView.setTag(null);
        this.ordereSourceStoreAddressTextView.setTag(null);
        this.orderedStoreNameTextView.setTag(null);
        setRootTag(root);
        // Forces a first pass so every text view is filled even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the initial all-ones value is harmless, since 0x1 and 0x2 lead to the
                // same full refresh under the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 1 returns false to show the variable is not in this layout. A
        // non-Orders value for id 1 fails with ClassCastException at the cast.
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((Orders) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Orders Data) {
        // The value is stored before the dirty bit is set, so the requested pass sees it.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 1 is the data variable; this call informs callbacks registered on the binding.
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
        // Snapshot and reset happen in one locked step, so a setData during this pass sets 0x1
        // again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataOrderDate = null;
        String dataOrderTotal = null;
        String dataResourceAddress = null;
        Orders data = mData;
        String dataOrderResourceName = null;
        boolean dataOrderResourceNameNull = false;
        boolean dataResourceAddressNull = false;

        // Either dirty bit makes the pass recompute all four strings from the current Orders.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null Orders every string stays null, so the address and name fall back to
                // "" below.
                if (data != null) {
                    // read data.orderDate
                    dataOrderDate = data.getOrderDate();
                    // read data.resourceAddress
                    dataResourceAddress = data.getResourceAddress();
                    // read data.orderResourceName
                    dataOrderResourceName = data.getOrderResourceName();
                    // read data.orderTotal
                    dataOrderTotal = data.getOrderTotal();
                }


                // read data.resourceAddress == null
                dataResourceAddressNull = (dataResourceAddress) == (null);
                // read data.orderResourceName == null
                dataOrderResourceNameNull = (dataOrderResourceName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataResourceAddressNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataOrderResourceNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        String dataResourceAddressDataResourceNotAvailable = null;
        String dataOrderResourceNameDataResourceNotAvailable = null;

        // Only the store address and name are defaulted. For example, a null orderResourceName
        // with an address present shows an empty name line next to the address.
        if ((dirtyFlags & 0x3L) != 0) {

                // read data.resourceAddress == null ? "" : data.resourceAddress
                dataResourceAddressDataResourceNotAvailable = dataResourceAddressNull ? "" : dataResourceAddress;
                // read data.orderResourceName == null ? "" : data.orderResourceName
                dataOrderResourceNameDataResourceNotAvailable = dataOrderResourceNameNull ? "" : dataOrderResourceName;
        }
        // orderTotal and orderDate go to their views exactly as returned, null included, while the
        // two store texts get the defaulted strings.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.orderAmountTextView, dataOrderTotal);
            TextViewBindingAdapter.setText(this.orderPlacedDateTextView, dataOrderDate);
            TextViewBindingAdapter.setText(this.ordereSourceStoreAddressTextView, dataResourceAddressDataResourceNotAvailable);
            TextViewBindingAdapter.setText(this.orderedStoreNameTextView, dataOrderResourceNameDataResourceNotAvailable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
