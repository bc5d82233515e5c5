/*
 * Locates the order-item card's views and writes a product's name, ordered quantity and basic unit
 * into three text views on each rebind. Each null field is shown as an empty string. setData and
 * invalidateAll set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings takes and clears those bits atomically and recomputes all three texts when bit
 * 0x1 or 0x2 is set. hasPendingBindings is true while any bit waits.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.model.product.Products;

public class RowOrderItemsBindingImpl extends RowOrderItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RowOrderItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots, indices 0 through 3: the card root and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowOrderItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the tag mapBindings used to find this view, so it no longer carries the binding
        // marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks the card dirty so the first pass sets all three texts, leaving them empty while no
        // Products is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the initial all-ones value loses nothing, since executeBindings
                // handles 0x1 and 0x2 identically through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Remains true from construction or setData until executeBindings resets the flags to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 1. A value for id 1 that is not a Products throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((Products) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Products Data) {
        // Stored before the dirty bit is raised, so the pass requested below reads this value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs callbacks on this binding that property 1, the data variable, changed.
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
        // Reading and clearing in one locked step means a setData during this pass sets 0x1 again
        // and schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataProductName = null;
        String dataBasicUnit = null;
        String dataOrderQty = null;
        // Read once so the whole pass uses a single Products reference.
        Products data = mData;
        boolean dataProductNameNull = false;
        boolean dataOrderQtyNull = false;
        boolean dataBasicUnitNull = false;

        // Either setData (0x1) or invalidateAll (0x2) causes all three strings to be recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null Products all three strings stay null and each becomes "" below.
                if (data != null) {
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.basicUnit
                    dataBasicUnit = data.getBasicUnit();
                    // read data.orderQty
                    dataOrderQty = data.getOrderQty();
                }


                // read data.productName == null
                dataProductNameNull = (dataProductName) == (null);
                // read data.orderQty == null
                dataOrderQtyNull = (dataOrderQty) == (null);
                // read data.basicUnit == null
                dataBasicUnitNull = (dataBasicUnit) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataOrderQtyNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataBasicUnitNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        String dataProductNameDataProductNameNotAvailable = null;
        String dataOrderQtyDataProductQuantityNotAvailable = null;
        String dataBasicUnitDataProductBasicUnitNotAvailable = null;

        // Each field is defaulted on its own. For example, a product named "Tea" with a null
        // orderQty and basicUnit "kg" shows "Tea", an empty quantity and "kg".
        if ((dirtyFlags & 0x3L) != 0) {

                // read data.productName == null ? "" : data.productName
                dataProductNameDataProductNameNotAvailable = dataProductNameNull ? "" : dataProductName;
                // read data.orderQty == null ? "" : data.orderQty
                dataOrderQtyDataProductQuantityNotAvailable = dataOrderQtyNull ? "" : dataOrderQty;
                // read data.basicUnit == null ? "" : data.basicUnit
                dataBasicUnitDataProductBasicUnitNotAvailable = dataBasicUnitNull ? "" : dataBasicUnit;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 gets the name, mboundView2 the quantity and mboundView3 the unit; the
            // card root has no expression.
            TextViewBindingAdapter.setText(this.mboundView1, dataProductNameDataProductNameNotAvailable);
            TextViewBindingAdapter.setText(this.mboundView2, dataOrderQtyDataProductQuantityNotAvailable);
            TextViewBindingAdapter.setText(this.mboundView3, dataBasicUnitDataProductBasicUnitNotAvailable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
