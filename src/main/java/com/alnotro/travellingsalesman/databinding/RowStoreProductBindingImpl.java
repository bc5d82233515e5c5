/*
 * Shows a DistributorProducts object's product name in a card row. Construction finds four views
 * by index, with the image at 2 and the button at 3 placed by id, and the card and name text at 0
 * and 1, then calls invalidateAll. setData sets bit 0x1 and invalidateAll sets 0x2, and each
 * requests a rebind. executeBindings clears the flags under the lock and writes the name, or ""
 * when the name or the data object is null.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowStoreProductBindingImpl extends RowStoreProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Image and button are mapped by id into slots 2 and 3. With the card and name at 0 and 1
        // that makes four slots, which is why mapBindings gets 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.storeProductImageView, 2);
        sViewsWithIds.put(R.id.addToReqCartImageButton, 3);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowStoreProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowStoreProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed. The base class receives the button (slot 3) before the image
        // (slot 2), matching the order its constructor declares.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (com.alnotro.travellingsalesman.view.LoaderImageView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the lookup tag on each view the pass writes to, once the view has been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Must follow the field assignments. It sets the flags to 0x2 so the first pass fills in
        // the name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 passes the 0x3 test on its own, so overwriting a pending 0x1 still
                // yields a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true between a setData or invalidateAll and the next pass, and false once
            // executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Other ids return false and change nothing, and a wrong object
        // type under id 1 makes the cast throw.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.DistributorProducts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.DistributorProducts Data) {
        // The object is stored before flagging so the scheduled pass reads the new value.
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
        // Snapshot-and-clear under the lock keeps a setData made during a pass from being lost:
        // its flag survives and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.product.DistributorProducts Data = mData;
        java.lang.String DataProductName = null;
        boolean DataProductNameNull = false;
        java.lang.String DataProductNameJavaLangStringNull = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Data the name stays null and is shown as "".
                if (Data != null) {
                    // read Data.productName
                    DataProductName = Data.getProductName();
            }


                // read Data.productName == null
                DataProductNameNull = (DataProductName) == (null);
            // The branch bits 0x4 and 0x8 are set in the local copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(DataProductNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        if((dirtyFlags & 0x3L) != 0) {
                // read if (Data.productName == null) ? "" : Data.productName
                DataProductNameJavaLangStringNull = ((DataProductNameNull) ? ("") : (DataProductName));
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the name text is written here. The image view and button get no binding from
            // this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, DataProductNameJavaLangStringNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
