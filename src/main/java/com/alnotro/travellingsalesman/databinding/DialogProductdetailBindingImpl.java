/*
 * Concrete binding for dialog_productdetail that copies the bound Products' name and description
 * into two TextViews. setData stores the value, sets the data-changed bit and requests a rebind.
 * executeBindings later takes and clears the flags under the lock and, if either low bit is set,
 * writes the text, with null products or null fields becoming empty strings. The constructor maps
 * the layout's views into a five-slot array: slots 0 to 2 hold the root and the two text views,
 * and slots 3 and 4 hold the button and the image found by id.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class DialogProductdetailBindingImpl extends DialogProductdetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id get fixed slot indexes after the bound views, and mapBindings places
        // each view it finds at its index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeProductDialogButton, 3);
        sViewsWithIds.put(R.id.productImageView, 4);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // bit 0x1: data changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public DialogProductdetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of slots, which must cover the highest index used, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogProductdetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (com.alnotro.travellingsalesman.view.LoaderImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Tags on these views are cleared once they are mapped. setRootTag then ties this binding
        // to the root view so that bind can find it again.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.productNameTextView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first executeBindings fills every view even before setData
        // is called, showing empty text when no product is set.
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
            // Any set bit counts as pending, including the starting -1 that exists before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the variable id this binding routes to setData. Any other id returns false so the
        // caller knows it was not used.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.Products) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.Products Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(1) informs listeners registered on this binding, and requestRebind
        // then schedules executeBindings.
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
            // Copying and clearing the flags inside the lock means a setData that arrives during
            // binding sets a fresh bit and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataProductDescription = null;
        java.lang.String dataProductDescriptionText = null;
        boolean dataProductDescriptionIsNull = false;
        java.lang.String dataProductName = null;
        java.lang.String dataProductNameText = null;
        boolean dataProductNameIsNull = false;
        com.alnotro.travellingsalesman.model.product.Products Data = mData;

        // 0x3 tests both the data-changed and the invalidated bits, so either a new product or
        // invalidateAll leads to reading its fields.
        if ((dirtyFlags & 0x3L) != 0) {
                if (Data != null) {
                    // read data.productName
                    dataProductName = Data.getProductName();
                    // read data.productDescription
                    dataProductDescription = Data.getProductDescription();
                }
                dataProductNameIsNull = dataProductName == null;
                dataProductDescriptionIsNull = dataProductDescription == null;
            // The higher bits set here only record, on the local copy, which null branch was
            // taken; nothing reads them later in this method.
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
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: a product with name "Soap" and a null description shows "Soap" and an empty
        // description.
        if ((dirtyFlags & 0x3L) != 0) {
                // missing values are shown as empty text
                dataProductDescriptionText = ((dataProductDescriptionIsNull) ? ("") : (dataProductDescription));
                dataProductNameText = ((dataProductNameIsNull) ? ("") : (dataProductName));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameTextView, dataProductNameText);
        }
    }
}
