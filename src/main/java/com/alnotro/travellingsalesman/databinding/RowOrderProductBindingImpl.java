/*
 * Fills the four text views of an order-product row from a Products value and redraws them when
 * that value is replaced. setData stores the object, marks the data bit in mDirtyFlags and
 * schedules a rebind. executeBindings later takes and clears the flags under the object lock, then
 * reads the name, subtotal text, required quantity and basic unit. It writes each one to its
 * TextView and shows a null value as an empty string. Because the constructor calls invalidateAll,
 * the first pass runs even before any data is set and leaves all four views empty.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowOrderProductBindingImpl extends RowOrderProductBinding {

    /**
     * There are no included layouts and no id table, so mapBindings fills all five slots (the card
     * root and four text views) without an id map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
    @NonNull
    private final android.widget.TextView mboundView4;

    public RowOrderProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the length of the bindings array, with one slot for each view cast in the private
        // constructor. Adding a bound view to the layout means raising this count and adding a
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowOrderProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange returns false.
        // The row changes only when setData or invalidateAll runs, not when the Products object is
        // changed in place.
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
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it
        // instead of building another.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field starts with every bit set, and this call from the constructor replaces
            // that with 0x2 alone. Assigning rather than ORing also drops a pending data bit,
            // which is harmless because 0x2 passes the 0x3 test that drives every update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable. Any other id returns false so the caller knows this layout
        // has no such variable, and a value of the wrong type fails at the cast.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.Products) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.Products Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding and then schedules executeBindings, so the views have
        // not changed yet when setData returns.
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
        // Copying and clearing the flags under the lock means that a setData arriving during this
        // pass sets fresh bits that trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataRequiredQtyJavaLangObjectNull = false;
        boolean dataProductNameJavaLangObjectNull = false;
        java.lang.String dataProductBasicUnit = null;
        java.lang.String dataRequiredQty = null;
        boolean dataSubtotalTextJavaLangObjectNull = false;
        boolean dataProductBasicUnitJavaLangObjectNull = false;

        com.alnotro.travellingsalesman.model.product.Products Data = mData;
        java.lang.String dataProductName = null;
        java.lang.String dataSubtotalText = null;

        // 0x3 covers both a new data object and a full invalidation. With neither bit set, every
        // read and setText below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the getters are not called and all four strings stay null, so
                // every view ends up with empty text.
                if (Data != null) {
                    // read data.requiredQty
                    dataRequiredQty = Data.getRequiredQty();
                    // read data.productBasicUnit
                    dataProductBasicUnit = Data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = Data.getProductName();
                    // read data.subtotalText
                    dataSubtotalText = Data.getSubtotalText();
                }


                // read data.requiredQty == null
                dataRequiredQtyJavaLangObjectNull = (dataRequiredQty) == (null);
                // read data.productBasicUnit == null
                dataProductBasicUnitJavaLangObjectNull = (dataProductBasicUnit) == (null);
                // read data.productName == null
                dataProductNameJavaLangObjectNull = (dataProductName) == (null);
                // read data.subtotalText == null
                dataSubtotalTextJavaLangObjectNull = (dataSubtotalText) == (null);
            // Bits 0x4 to 0x200 record which side of each null check was taken. The text itself is
            // chosen from the booleans, not from these bits.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataRequiredQtyJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductBasicUnitJavaLangObjectNull) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductNameJavaLangObjectNull) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataSubtotalTextJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        // batch finished

        java.lang.String dataRequiredQtyJavaLangObjectNullJavaLangStringDataRequiredQty = null;
        java.lang.String dataProductNameJavaLangObjectNullJavaLangStringDataProductName = null;
        java.lang.String dataSubtotalTextJavaLangObjectNullJavaLangStringDataSubtotalText = null;
        java.lang.String dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit = null;

        // Example: a requiredQty of "3" and a null productBasicUnit give "3" in view 3 and "" in
        // view 4. View 1 gets the name and view 2 gets the subtotal text.
        if ((dirtyFlags & 0x3L) != 0) {

                // read data.requiredQty == null ? "" : data.requiredQty
                dataRequiredQtyJavaLangObjectNullJavaLangStringDataRequiredQty = ((dataRequiredQtyJavaLangObjectNull) ? ("") : (dataRequiredQty));
                // read data.productName == null ? "" : data.productName
                dataProductNameJavaLangObjectNullJavaLangStringDataProductName = ((dataProductNameJavaLangObjectNull) ? ("") : (dataProductName));
                // read data.subtotalText == null ? "" : data.subtotalText
                dataSubtotalTextJavaLangObjectNullJavaLangStringDataSubtotalText = ((dataSubtotalTextJavaLangObjectNull) ? ("") : (dataSubtotalText));
                // read data.productBasicUnit == null ? "" : data.productBasicUnit
                dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit = ((dataProductBasicUnitJavaLangObjectNull) ? ("") : (dataProductBasicUnit));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductNameJavaLangObjectNullJavaLangStringDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataSubtotalTextJavaLangObjectNullJavaLangStringDataSubtotalText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataRequiredQtyJavaLangObjectNullJavaLangStringDataRequiredQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.productName == null ? "" : data.productName
        flag 3 (0x8L): data.productName == null ? "" : data.productName
        flag 4 (0x10L): data.subtotalText == null ? "" : data.subtotalText
        flag 5 (0x20L): data.subtotalText == null ? "" : data.subtotalText
        flag 6 (0x40L): data.requiredQty == null ? "" : data.requiredQty
        flag 7 (0x80L): data.requiredQty == null ? "" : data.requiredQty
        flag 8 (0x100L): data.productBasicUnit == null ? "" : data.productBasicUnit
        flag 9 (0x200L): data.productBasicUnit == null ? "" : data.productBasicUnit
    flag mapping end*/
}
