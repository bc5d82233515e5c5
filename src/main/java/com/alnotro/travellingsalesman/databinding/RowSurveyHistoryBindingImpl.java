/*
 * Shows one survey-history row by copying a SurveyData object's entity name, entity address,
 * survey date and attachment count into four text views, with no path back from the views to the
 * data. setData stores the object, sets dirty bit 0x1 and schedules a rebind. invalidateAll
 * replaces the flags with bit 0x2. executeBindings later takes and clears the flags under the
 * instance lock, and it writes the texts only if either bit is set. The constructor receives a
 * six-slot array of views from mapBindings: slot 0 is the root layout, slots 1 to 4 are the text
 * views and slot 5 is the sync image.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class RowSurveyHistoryBindingImpl extends RowSurveyHistoryBinding  {

    /**
     * The layout pulls in no other layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Only the sync image is found this way, at
     * slot 5, the highest slot used.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.surveySyncImageView, 5);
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

    public RowSurveyHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed because the largest index read in the private constructor is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowSurveyHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are watched, so onFieldChange is never needed here. The
        // slot order must match the parameter order of the base constructor: root layout, then
        // sync image.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Each bound view's tag is reset to null after its slot is filled.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.surveyHistoryLayout.setTag(null);
        // Links this binding to the root view so later lookups on that view return the same
        // instance.
        setRootTag(root);
        // Queues a first pass so the rows show their texts, or empty name and address, even before
        // setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed, so the initial all-ones value is reduced to
                // just 0x2. Because 0x2 falls within the 0x3 mask, a full pass still rewrites all
                // four views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout knows. Other ids return false and leave the state
        // unchanged. A value of the wrong type for id 1 fails the cast with a ClassCastException.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.survey.SurveyData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.survey.SurveyData Data) {
        // The field itself is written outside the lock. Only the flag update is synchronized.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that variable 1 changed, then schedules
        // executeBindings instead of running it now.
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
        // Copying and clearing the flags under the lock means a setData that arrives mid-pass sets
        // a fresh bit and causes another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataSurveyEntityName = null;
        boolean dataSurveyEntityNameJavaLangObjectNull = false;
        java.lang.String dataAttachmentCount = null;
        java.lang.String dataSurveySurveyEntityAddress = null;
        boolean dataSurveySurveyEntityAddressJavaLangObjectNull = false;
        // Reading mData once means all four getters use the same object even if setData runs
        // during the pass.
        com.alnotro.travellingsalesman.model.survey.SurveyData data = mData;
        java.lang.String dataSurveySurveyDate = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // When data is null all four strings stay null, so name and address become ""
                // while date and count stay null.
                if (data != null) {
                    // read data.surveyEntityName
                    dataSurveyEntityName = data.getSurveyEntityName();
                    // read data.attachmentCount
                    dataAttachmentCount = data.getAttachmentCount();
                    // read data.surveyEntityAddress
                    dataSurveySurveyEntityAddress = data.getSurveyEntityAddress();
                    // read data.surveyDate
                    dataSurveySurveyDate = data.getSurveyDate();
                }

                // read data.surveyEntityName == null
                dataSurveyEntityNameJavaLangObjectNull = (dataSurveyEntityName) == (null);
                // read data.surveyEntityAddress == null
                dataSurveySurveyEntityAddressJavaLangObjectNull = (dataSurveySurveyEntityAddress) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataSurveyEntityNameJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataSurveySurveyEntityAddressJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read data.surveyEntityName == null ? "" : data.surveyEntityName
                dataSurveyEntityName = dataSurveyEntityNameJavaLangObjectNull ? "" : dataSurveyEntityName;
                // read data.surveyEntityAddress == null ? "" : data.surveyEntityAddress
                dataSurveySurveyEntityAddress = dataSurveySurveyEntityAddressJavaLangObjectNull ? "" : dataSurveySurveyEntityAddress;
        }
        // Example: a name of "Depot", a null address, a date of "12-01" and a count of "3" give
        // the views "Depot", "", "12-01" and "3". A null date or count is passed to setText as
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataSurveyEntityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataSurveySurveyEntityAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataSurveySurveyDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataAttachmentCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
