/*
 * Fills an order row from an OrderData value. Four text views show the order id string, serial
 * number, order date and item quantity, and the details layout is shown or hidden by the value's
 * show-item flag. setData and invalidateAll set dirty bits under the object's lock and request a
 * rebind. executeBindings takes and clears those bits, reads the five getters and applies all
 * outputs together. Bit 0x1 means a new value and 0x2 a full refresh, and either one rewrites
 * every view, while the detail button and item list are captured but never written here.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.order.OrderData;

public class RowResourceOrderBindingImpl extends RowResourceOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The button and the item list have ids but no bound expression, so they get slots 6 and 7
        // after the tagged views: root at 0, texts at 1 to 4 and the details layout at 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.orderDetailButton, 6);
        sViewsWithIds.put(R.id.orderItemRecyclerView, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public RowResourceOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 covers slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowResourceOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the order of the parent constructor's parameters: button,
        // details layout, item list.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // The details layout is tagged because its visibility is bound, so its tag is cleared just
        // like the text views.
        this.orderDetailHoderLayout.setTag(null);
        setRootTag(root);
        // Makes sure the first rebind runs; with no data yet it blanks the texts and hides the
        // details layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits; nothing is lost, because 0x1 and 0x2 take the same
                // path.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 selects the data variable. setVariable(1, order) binds the value and returns true,
        // any other id changes nothing and returns false, and a value of another type fails the
        // cast.
        if (1 == variableId) {
            setData((OrderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable OrderData Data) {
        this.mData = Data;
        synchronized(this) {
            // Uses OR so that a pending 0x2 is kept next to the data bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and then cleared inside the lock, so a concurrent setData leaves
            // new bits for a later pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataOrderSerialNoNullStringZeroDataOrderSerialNo = null;
        java.lang.String dataOrderSerialNo = null;
        java.lang.String dataOrderIdStringNullStringZeroDataOrderIdString = null;
        java.lang.String dataOrderItemQty = null;
        java.lang.String dataOrderIdString = null;
        boolean dataOrderItemQtyNull = false;
        boolean dataOrderIdStringNull = false;
        java.lang.String dataOrderItemQtyNullStringZeroDataOrderItemQty = null;
        int dataShowOrderItemViewVISIBLEViewGONE = 0;
        java.lang.String dataOrderDate = null;
        java.lang.String dataOrderDateNullStringZeroDataOrderDate = null;
        boolean dataOrderDateNull = false;
        boolean dataOrderSerialNoNull = false;
        boolean dataShowOrderItem = false;
        OrderData data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null the four strings stay null and showOrderItem stays false, so
                // the row shows blank texts and a hidden details layout.
                if (data != null) {
                    // read data.orderIdString
                    dataOrderIdString = data.getOrderIdString();
                    // read data.orderDate
                    dataOrderDate = data.getOrderDate();
                    // read data.orderSerialNo
                    dataOrderSerialNo = data.getOrderSerialNo();
                    // read data.orderItemQty
                    dataOrderItemQty = data.getOrderItemQty();
                    // read data.showOrderItem
                    dataShowOrderItem = data.isShowOrderItem();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowOrderItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read data.orderIdString == null
                dataOrderIdStringNull = (dataOrderIdString) == (null);
                // read data.orderDate == null
                dataOrderDateNull = (dataOrderDate) == (null);
                // read data.orderSerialNo == null
                dataOrderSerialNoNull = (dataOrderSerialNo) == (null);
                // read data.orderItemQty == null
                dataOrderItemQtyNull = (dataOrderItemQty) == (null);
                // read data.showOrderItem ? View.VISIBLE : View.GONE
                dataShowOrderItemViewVISIBLEViewGONE = ((dataShowOrderItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x3L) != 0) {
                if(dataOrderIdStringNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataOrderDateNull) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataOrderSerialNoNull) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataOrderItemQtyNull) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.orderIdString == null ? "" : data.orderIdString
                dataOrderIdStringNullStringZeroDataOrderIdString = dataOrderIdStringNull ? "" : dataOrderIdString;
                // read data.orderSerialNo == null ? "" : data.orderSerialNo
                dataOrderSerialNoNullStringZeroDataOrderSerialNo = dataOrderSerialNoNull ? "" : dataOrderSerialNo;
                // read data.orderDate == null ? "" : data.orderDate
                dataOrderDateNullStringZeroDataOrderDate = dataOrderDateNull ? "" : dataOrderDate;
                // read data.orderItemQty == null ? "" : data.orderItemQty
                dataOrderItemQtyNullStringZeroDataOrderItemQty = dataOrderItemQtyNull ? "" : dataOrderItemQty;

            // The text views are written in the order id string, serial number, date, quantity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataOrderIdStringNullStringZeroDataOrderIdString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataOrderSerialNoNullStringZeroDataOrderSerialNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataOrderDateNullStringZeroDataOrderDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataOrderItemQtyNullStringZeroDataOrderItemQty);
            // Visibility is set in the same pass as the texts, so both come from one read of the
            // value.
            this.orderDetailHoderLayout.setVisibility(dataShowOrderItemViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
