/*
 * Binds a target-store row's name text view to a Resource's resourceName, showing "" when the name
 * or the resource is null. Every other view in the row is only mapped and exposed, and nothing is
 * bound back from the views. setData sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings rewrites the name whenever either bit was pending.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class RowTargetStoreBindingImpl extends RowTargetStoreBinding  {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 7 are found by view id. Slots 0 (the card root) and 1 (the name text view)
        // are not listed, and the constructor reads them as the views that carry bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tagetDayTextView, 2);
        sViewsWithIds.put(R.id.resourceSyncImageView, 3);
        sViewsWithIds.put(R.id.tagetStatusTextView, 4);
        sViewsWithIds.put(R.id.childUserImageView, 5);
        sViewsWithIds.put(R.id.resourceNameHolderLayout, 6);
        sViewsWithIds.put(R.id.resourceDuplicateImageView, 7);
    }

    public RowTargetStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, because the highest index used is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowTargetStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the base constructor's parameters: child image 5, duplicate image 7,
        // name holder 6, sync image 3, day 2, status 4, card root 0 and name text 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Only the root card and the bound name view have their tags reset.
        this.targetStoreHolderLayout.setTag(null);
        this.targetStoreNameTextView.setTag(null);
        setRootTag(root);
        // Queues a first pass, so the name view shows "" until data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing replaces the initial all-ones flags with 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only known variable. Others return false, and a non-Resource value fails the
        // cast.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.resources.Resource) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.resources.Resource Data) {
        this.mData = Data;
        synchronized(this) {
            // Marks the data as changed. Listeners are then notified and executeBindings is
            // scheduled rather than run immediately.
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
            // The flags are copied and cleared under the lock, so a setData made during the pass
            // queues another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataResourceName = null;
        boolean dataResourceNameJavaLangObjectNull = false;
        java.lang.String dataResourceResourceName = null;
        // Reading mData once keeps the null check and the getter on the same object.
        com.alnotro.travellingsalesman.model.resources.Resource data = mData;

        if ((dirtyFlags & 0x3L) != 0) {

                // With null data the name stays null and is shown as "".
                if (data != null) {
                    // read data.resourceName
                    dataResourceName = data.getResourceName();
                }

                // read data.resourceName == null
                dataResourceNameJavaLangObjectNull = (dataResourceName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataResourceNameJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read data.resourceName == null ? "" : data.resourceName
                dataResourceResourceName = dataResourceNameJavaLangObjectNull ? "" : dataResourceName;
        }
        // Example: a Resource named "Store 12" shows "Store 12", while a null name or null data
        // shows "".
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetStoreNameTextView, dataResourceResourceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
