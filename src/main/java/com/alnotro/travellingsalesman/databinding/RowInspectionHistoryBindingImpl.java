/*
 * Shows an inspection's entity name, entity address, date and attachment count in four TextViews;
 * the LinearLayout root and the sync ImageView are held by the base class and not written here.
 * setData stores the InspectionData and sets dirty bit 0x1, invalidateAll sets 0x2, and each
 * requests a rebind. executeBindings takes and clears the flags under the lock and pushes all four
 * texts when either bit is set. The constructor calls invalidateAll, so the first pass runs before
 * data arrives.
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
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

public class RowInspectionHistoryBindingImpl extends RowInspectionHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The sync image has an id but no expression, so it takes slot 5 after the bound slots 0
        // to 4.
        sViewsWithIds.put(R.id.inspectionSyncImageView, 5);
    }
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public RowInspectionHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and four TextViews from binding tags, plus the image from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowInspectionHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root LinearLayout, becomes inspectionHistoryLayout, so no mboundView0 is
        // kept; zero local fields leaves onFieldChange nothing to observe.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[5]
            );
        this.inspectionHistoryLayout.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; both bits pass the same 0x3 mask, so the resulting
                // pass is the same.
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
            setData((InspectionData) variable);
        }
        else {
            // Ids other than 1 are refused and reported as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable InspectionData Data) {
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
            // Reads and zeroes the flags under one lock, so a setData during the pass leaves a bit
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataInspectedEntityName = null;
        String dataInspectedEntityAddress = null;
        String dataInspectionDate = null;
        String dataAttachmentCount = null;
        InspectionData data = mData;
        String dataInspectedEntityNameText = null;
        String dataInspectedEntityAddressText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With null data all four sources stay null; only name and address fall back to
                // empty strings.
                if (data != null) {
                    // read data.inspectedEntityName
                    dataInspectedEntityName = data.getInspectedEntityName();
                    // read data.inspectedEntityAddress
                    dataInspectedEntityAddress = data.getInspectedEntityAddress();
                    // read data.inspectionDate
                    dataInspectionDate = data.getInspectionDate();
                    // read data.attachmentCount
                    dataAttachmentCount = data.getAttachmentCount();
                }

                // read data.inspectedEntityName == null ? "" : data.inspectedEntityName
                dataInspectedEntityNameText = dataInspectedEntityName == null ? "" : dataInspectedEntityName;
                // read data.inspectedEntityAddress == null ? "" : data.inspectedEntityAddress
                dataInspectedEntityAddressText = dataInspectedEntityAddress == null ? "" : dataInspectedEntityAddress;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataInspectedEntityNameText);
            TextViewBindingAdapter.setText(this.mboundView2, dataInspectedEntityAddressText);
            // Date and attachment count go to the views as read, with no empty-string fallback, so
            // a null value reaches setText unchanged.
            TextViewBindingAdapter.setText(this.mboundView3, dataInspectionDate);
            TextViewBindingAdapter.setText(this.mboundView4, dataAttachmentCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
