/*
 * Fills one visit-history row from a VisitHistoryData object. The views are found once, at
 * construction, by mapBindings into a nine-slot array: slot 0 is the row layout, slot 6 is the
 * status text, slot 8 is the sync image, and the remaining slots are plain text views. setData
 * stores the object, sets bit 0x1 in mDirtyFlags and requests a rebind, while invalidateAll sets
 * bit 0x2 instead. executeBindings later takes and clears the flags under the object lock. When
 * either bit is present, it reads each getter once and writes all seven texts.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowSalesvisitHistoryBindingImpl extends RowSalesvisitHistoryBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing extra to resolve for this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the sync image is placed by its id, at index 8. That index is why the bindings
        // array is sized 9, while indices 0 to 7 are filled from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.visitSyncImageView, 8);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;

    public RowSalesvisitHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the highest index used, 8, plus one. A smaller count would leave no room
        // for the sync image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowSalesvisitHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields means no bound property is watched, which is why
        // onFieldChange returns false. Slots 6, 0 and 8 become the public status text, row layout
        // and sync image fields, in the order the base constructor declares.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            );
        // Each bound view has the tag that marked it for lookup cleared once it has been found.
        this.allocationStatusTextView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.salesVisitLayout.setTag(null);
        // Tags the root view with this binding so the library can find the binding from the view.
        setRootTag(root);
        // This call must come after every view field is assigned, because a rebind reads those
        // fields. It replaces the all-ones initial flag value with 0x2, so the first pass writes
        // every text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This overwrites the flags rather than ORing them, so a pending 0x1 is dropped. Bit 0x2
        // alone still passes the 0x3 test in executeBindings, so the next pass is still a full
        // one.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings uses to clear them. For
        // example, right after setData the flags hold at least 0x1 and this returns true; after
        // the pass they are 0 and it returns false.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled. Any other id leaves the row untouched and returns false.
        // An object under id 1 that is not a VisitHistoryData makes the cast throw
        // ClassCastException.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.visits.VisitHistoryData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.visits.VisitHistoryData Data) {
        // The field is written before the flag is set, so the pass this call triggers sees the new
        // object. Null is accepted and yields empty or null texts.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 on this binding, then schedules executeBindings through
        // the base class.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so there is
        // never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen in one locked step. A setData that arrives while this
        // pass writes the views sets the flag again and triggers a fresh pass instead of being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.visits.VisitHistoryData Data = mData;
        java.lang.String DataVisitOutTime = null;
        java.lang.String DataVisitInTime = null;
        java.lang.String DataAssignmentStatus = null;
        java.lang.String DataVisitedEntityAddress = null;
        java.lang.String DataVisitDate = null;
        java.lang.String DataVisitedEntityName = null;
        java.lang.String DataVisitedEntityNameJavaLangStringNull = null;
        boolean DataVisitedEntityAddressNull = false;
        java.lang.String DataVisitRemarks = null;
        java.lang.String DataVisitRemarksJavaLangStringNull = null;
        java.lang.String DataVisitedEntityAddressJavaLangStringNull = null;
        boolean DataVisitRemarksNull = false;
        boolean DataVisitedEntityNameNull = false;

        // Requires bit 0x1 (new data) or bit 0x2 (full invalidation). With a snapshot of 0,
        // nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // When Data is null, every local stays null: the three checked strings become ""
                // and the other four reach setText as null.
                if (Data != null) {
                    // read Data.visitOutTime
                    DataVisitOutTime = Data.getVisitOutTime();
                    // read Data.visitInTime
                    DataVisitInTime = Data.getVisitInTime();
                    // read Data.assignmentStatus
                    DataAssignmentStatus = Data.getAssignmentStatus();
                    // read Data.visitedEntityAddress
                    DataVisitedEntityAddress = Data.getVisitedEntityAddress();
                    // read Data.visitDate
                    DataVisitDate = Data.getVisitDate();
                    // read Data.visitedEntityName
                    DataVisitedEntityName = Data.getVisitedEntityName();
                    // read Data.visitRemarks
                    DataVisitRemarks = Data.getVisitRemarks();
            }


                // read Data.visitedEntityAddress == null
                DataVisitedEntityAddressNull = (DataVisitedEntityAddress) == (null);
                // read Data.visitedEntityName == null
                DataVisitedEntityNameNull = (DataVisitedEntityName) == (null);
                // read Data.visitRemarks == null
                DataVisitRemarksNull = (DataVisitRemarks) == (null);
            // These higher bits go into the local copy only and record which branch of each null
            // test was taken. mDirtyFlags itself is not touched here.
            if((dirtyFlags & 0x3L) != 0) {
                if(DataVisitedEntityAddressNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(DataVisitedEntityNameNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(DataVisitRemarksNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        // Name, address and remarks fall back to an empty string. For example, a null address
        // gives "" here while a non-null one passes through unchanged.
        if((dirtyFlags & 0x3L) != 0) {
                // read if (Data.visitedEntityAddress == null) ? "" : Data.visitedEntityAddress
                DataVisitedEntityAddressJavaLangStringNull = ((DataVisitedEntityAddressNull) ? ("") : (DataVisitedEntityAddress));
                // read if (Data.visitedEntityName == null) ? "" : Data.visitedEntityName
                DataVisitedEntityNameJavaLangStringNull = ((DataVisitedEntityNameNull) ? ("") : (DataVisitedEntityName));
                // read if (Data.visitRemarks == null) ? "" : Data.visitRemarks
                DataVisitRemarksJavaLangStringNull = ((DataVisitRemarksNull) ? ("") : (DataVisitRemarks));
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Status, date, in time and out time get no empty-string fallback, so a null value is
            // passed to setText as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.allocationStatusTextView, DataAssignmentStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, DataVisitedEntityNameJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, DataVisitedEntityAddressJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, DataVisitDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, DataVisitInTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, DataVisitOutTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, DataVisitRemarksJavaLangStringNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
