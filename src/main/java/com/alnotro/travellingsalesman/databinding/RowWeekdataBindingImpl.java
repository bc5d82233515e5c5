/*
 * Implements the week row binding by mapping the row's views into the base fields, recording
 * pending work as bits in mDirtyFlags, and on rebind writing the data's week number and week
 * duration into two text views. setData and invalidateAll set bits and then request a rebind.
 * executeBindings later copies and clears the mask under the object's lock and updates the views
 * from that copy. A null data object, or a null string inside it, is shown as empty text.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowWeekdataBindingImpl extends RowWeekdataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the divider is looked up by id, into slot 3; the other views are located through
        // tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dataDividerView, 3);
    }

    public RowWeekdataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 views, and the private constructor casts each slot to
        // the view type the base constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowWeekdataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout, 1 the week number text, 2 the duration text and 3 the
        // divider. A local field count of 0 matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to find these three views; the divider was found by id, so it has
        // no tag to clear here.
        this.nonVisitedWeekLayout.setTag(null);
        this.weekDurationTextView.setTag(null);
        this.weekNoTextView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind fills both texts, which are empty when
        // setData has not been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces any earlier bits; 0x2 alone still passes the 0x3 checks in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted; any other id returns false, so the caller can tell
        // the value was not applied.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is set under the lock before listeners are notified and a rebind is
            // requested; passing null is allowed and clears both texts on the next rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock means a setData made during the view
            // updates sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataWeekNo = null;
        com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData data = mData;
        java.lang.String emptyWeekNoStringText = null;
        java.lang.String javaLangStringWeekDuration = null;
        boolean dataWeekNoEmpty0 = false;
        boolean dataWeekDurationEmpty0 = false;
        java.lang.String dataWeekDuration = null;

        // Either bit 0x1 (new data) or 0x2 (full invalidation) leads to the same full read of both
        // strings.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.weekNo
                    dataWeekNo = data.getWeekNo();
                    // read data.weekDuration
                    dataWeekDuration = data.getWeekDuration();
                }

                // read (data.weekNo) == (null)
                dataWeekNoEmpty0 = (dataWeekNo) == null;
                // read (data.weekDuration) == (null)
                dataWeekDurationEmpty0 = (dataWeekDuration) == null;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataWeekNoEmpty0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataWeekDurationEmpty0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Example: weekNo "12" with weekDuration null gives the texts "12" and ""; with data null
        // both strings stay null and both texts become "".
        if ((dirtyFlags & 0x3L) != 0) {
                // read (data.weekDuration == null) ? ("") : (data.weekDuration)
                javaLangStringWeekDuration = ((dataWeekDurationEmpty0) ? ("") : (dataWeekDuration));
                // read (data.weekNo == null) ? ("") : (data.weekNo)
                emptyWeekNoStringText = ((dataWeekNoEmpty0) ? ("") : (dataWeekNo));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both text views are written only when 0x1 or 0x2 was set, so a rebind with neither
            // bit leaves the views untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weekDurationTextView, javaLangStringWeekDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weekNoTextView, emptyWeekNoStringText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.weekDuration != null
        flag 3 (0x8L): data.weekDuration == null
        flag 4 (0x10L): data.weekNo != null
        flag 5 (0x20L): data.weekNo == null
    flag mapping end*/
}
