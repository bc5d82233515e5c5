/*
 * Keeps the dialog_requiredqty views in step with a Products value. Construction maps every view
 * of the inflated layout into a 21-slot array, keeps the views the base type does not expose, and
 * marks everything dirty. setData and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under a lock; if bit 0x1 or 0x2 was set, it
 * copies the name, unit, description, price and MRP into the text views, showing "" for a null
 * name, unit or description.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class DialogRequiredqtyBindingImpl extends DialogRequiredqtyBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, slots 8 to 20. Slots 0 to 7 have no
        // entry here, and mapBindings places those views by the binding tags they carry in the
        // layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialogTitleTextView, 8);
        sViewsWithIds.put(R.id.productDetailLayout, 9);
        sViewsWithIds.put(R.id.switchOrderViewButton, 10);
        sViewsWithIds.put(R.id.productDetailImageView, 11);
        sViewsWithIds.put(R.id.quantityLayout, 12);
        sViewsWithIds.put(R.id.switchProductDetailViewButton, 13);
        sViewsWithIds.put(R.id.orderQtyHolderLayout, 14);
        sViewsWithIds.put(R.id.requiredProductQtyInputLayout, 15);
        sViewsWithIds.put(R.id.requiredProductQtyEditText, 16);
        sViewsWithIds.put(R.id.storeQtyHolderLayout, 17);
        sViewsWithIds.put(R.id.storeProductQtyEditText, 18);
        sViewsWithIds.put(R.id.ordedrRemarksInputlayout, 19);
        sViewsWithIds.put(R.id.ordedrRemarksEditText, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView2, mboundView3, mboundView4 and mboundView6 receive the MRP, price, description
     * and unit. Only this class holds them, so callers change them only through setData.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;

    /**
     * 21 is the slot count, one more than the highest index used below, 20.
     */
    public DialogRequiredqtyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot index in these casts must match the slot mapBindings used for that view. Otherwise
     * a cast fails at run time or a value lands in the wrong widget.
     */
    private DialogRequiredqtyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields means no observable object is watched, which is why onFieldChange
        // can return false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (com.alnotro.travellingsalesman.view.LoaderImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag of each captured view is cleared once it sits in its field. The same is done
        // below for the three base-class text views, which were also placed by slot rather than by
        // id.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.productNameTextView.setTag(null);
        this.requiredProductNameTextView.setTag(null);
        this.storeProductUnitTextView.setTag(null);
        // Records this binding on the root view. invalidateAll then forces a first pass that fills
        // the views from mData, which is still null at this point.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than ORing it, which replaces any pending bits. During construction this
     * also replaces the all-ones value the field initializer set after super returned. The 0x3
     * test in executeBindings accepts 0x2 alone, so this triggers a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, that is, from a setData or invalidateAll until the
     * next executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the variable by id. Any id other than 1 returns false and changes
     * nothing, and a value that is not a Products fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "data" variable
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.product.Products) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is set and the rebind is requested, so the scheduled pass
     * reads the new mData.
     */
    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.product.Products Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 1, the same id setVariable checks, so listeners on the data property see the
        // change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change ever causes a rebind; only setData
     * and invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together under the lock means a setData that arrives
        // during this pass sets fresh bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataProductName = null;
        java.lang.String dataProductPrice = null;
        java.lang.String dataProductBasicUnit = null;
        boolean dataProductBasicUnitJavaLangObjectNull = false;
        java.lang.String dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit = null;
        boolean dataProductNameJavaLangObjectNull = false;
        java.lang.String dataProductNameJavaLangObjectNullJavaLangStringDataProductName = null;
        java.lang.String dataProductDescription = null;
        java.lang.String dataProductMRP = null;
        boolean dataProductDescriptionJavaLangObjectNull = false;
        java.lang.String dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription = null;
        // mData is read once, so every view in this pass shows the same product even if setData
        // runs meanwhile.
        com.alnotro.travellingsalesman.model.product.Products data = mData;

        // The mask 0x3 covers bit 0x1 from setData and bit 0x2 from invalidateAll. With neither
        // bit set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // When data is null, all five values stay null, so the name, unit and description
                // below show "".
                if (data != null) {
                    // read data.productPrice
                    dataProductPrice = data.getProductPrice();
                    // read data.productBasicUnit
                    dataProductBasicUnit = data.getProductBasicUnit();
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.productMRP
                    dataProductMRP = data.getProductMRP();
                    // read data.productDescription
                    dataProductDescription = data.getProductDescription();
                }

                // read data.productBasicUnit == null
                dataProductBasicUnitJavaLangObjectNull = (dataProductBasicUnit) == null;
                // read data.productName == null
                dataProductNameJavaLangObjectNull = (dataProductName) == null;
                // read data.productDescription == null
                dataProductDescriptionJavaLangObjectNull = (dataProductDescription) == null;
            // The branch bits go only into the local copy and never reach mDirtyFlags. For
            // example, after setData with name "Pen", unit null and description "Blue", 0x1
            // becomes 0x1|0x20|0x4|0x40 = 0x65. Only the 0x3 test decides what happens next.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataProductBasicUnitJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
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
                if(dataProductDescriptionJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // A null name, unit or description becomes "", so those three views never receive null
        // from here.
        if ((dirtyFlags & 0x3L) != 0) {

                // read data.productName == null ? "" : data.productName
                dataProductNameJavaLangObjectNullJavaLangStringDataProductName = ((dataProductNameJavaLangObjectNull) ? ("") : (dataProductName));
                // read data.productBasicUnit == null ? "" : data.productBasicUnit
                dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit = ((dataProductBasicUnitJavaLangObjectNull) ? ("") : (dataProductBasicUnit));
                // read data.productDescription == null ? "" : data.productDescription
                dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription = ((dataProductDescriptionJavaLangObjectNull) ? ("") : (dataProductDescription));
        }
        // The name goes to two views and the unit to two views, while MRP and price are passed
        // exactly as their getters return them. With the example above, both name views show
        // "Pen", both unit views show "" and mboundView4 shows "Blue".
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductMRP);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataProductPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataProductDescriptionJavaLangObjectNullJavaLangStringDataProductDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameTextView, dataProductNameJavaLangObjectNullJavaLangStringDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requiredProductNameTextView, dataProductNameJavaLangObjectNullJavaLangStringDataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeProductUnitTextView, dataProductBasicUnitJavaLangObjectNullJavaLangStringDataProductBasicUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x3L): data.productName == null ? "" : data.productName, not null
        flag 3 (0x4L): data.productName == null ? "" : data.productName, null
        flag 4 (0x5L): data.productBasicUnit == null ? "" : data.productBasicUnit, not null
        flag 5 (0x6L): data.productBasicUnit == null ? "" : data.productBasicUnit, null
        flag 6 (0x7L): data.productDescription == null ? "" : data.productDescription, not null
        flag 7 (0x8L): data.productDescription == null ? "" : data.productDescription, null
    flag mapping end*/
}
