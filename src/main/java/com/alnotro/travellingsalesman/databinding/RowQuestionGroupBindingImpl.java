/*
 * Shows a survey question group's name on its card, but only while the group is marked visible.
 * setData stores the group and schedules a rebind. executeBindings first reads
 * isQuestionGroupVisibility, and only when it is true does it read the name, turning a null name
 * into an empty string. A hidden group or null data leaves the name view empty. The other views
 * are located through the id table so the abstract class can expose them, but no data reaches them
 * here.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowQuestionGroupBindingImpl extends RowQuestionGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to fixed slots of the six-entry bindings array. Slot 0 (the card root)
        // and slot 1 (the name text view) have no entry here and are the views this class touches
        // directly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.surveyGroupNameLayout, 2);
        sViewsWithIds.put(R.id.expandButton, 3);
        sViewsWithIds.put(R.id.surveyGroupQuestionLayout, 4);
        sViewsWithIds.put(R.id.groupQuestionsRecyclerView, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowQuestionGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowQuestionGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. Changing the group object in place
        // therefore does not refresh the name; call setData or invalidateAll again.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.questionGroupNameTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags start all ones, and this call from the constructor sets them to 0x2. 0x2
            // alone passes the 0x3 test, so a full pass still runs even though any pending bits
            // are replaced.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is data. Other ids return false, and a value of the wrong type fails at the cast.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups Data) {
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
        // Flags are taken and cleared under the lock, so bits set by a concurrent setData survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups Data = mData;
        boolean questionGroupVisibility = false;
        java.lang.String dataQuestionGroupName = null;
        boolean dataQuestionGroupNameJavaLangObjectNull = false;
        java.lang.String questionGroupNameTextViewText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Null data leaves visibility false, which routes to 0x4 and skips the name read.
                if (Data != null) {
                    // read data.questionGroupVisibility
                    questionGroupVisibility = Data.isQuestionGroupVisibility();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x8 marks the visible case and gates the name read below. 0x4 only records the
                // hidden case.
                if(questionGroupVisibility) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // the name is only read while the group is visible
        if ((dirtyFlags & 0x8L) != 0) {

                if (Data != null) {
                    // read data.questionGroupName
                    dataQuestionGroupName = Data.getQuestionGroupName();
                }


                // read data.questionGroupName == null
                dataQuestionGroupNameJavaLangObjectNull = (dataQuestionGroupName) == (null);
            if((dirtyFlags & 0x8L) != 0) {
                if(dataQuestionGroupNameJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // batch finished

        java.lang.String dataQuestionGroupNameJavaLangObjectNullJavaLangStringDataQuestionGroupName = null;

        if ((dirtyFlags & 0x8L) != 0) {

                // read data.questionGroupName == null ? "" : data.questionGroupName
                dataQuestionGroupNameJavaLangObjectNullJavaLangStringDataQuestionGroupName = ((dataQuestionGroupNameJavaLangObjectNull) ? ("") : (dataQuestionGroupName));
        }

        // Example: a visible group named "Kitchen" shows "Kitchen", and a visible group with a
        // null name shows "". A hidden group shows "" whatever its name, because the name string
        // was never read and the empty branch is chosen.
        if ((dirtyFlags & 0x3L) != 0) {

                // read data.questionGroupVisibility ? data.questionGroupName : ""
                questionGroupNameTextViewText = ((questionGroupVisibility) ? (dataQuestionGroupNameJavaLangObjectNullJavaLangStringDataQuestionGroupName) : (""));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionGroupNameTextView, questionGroupNameTextViewText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.questionGroupVisibility ? data.questionGroupName : ""
        flag 3 (0x8L): data.questionGroupVisibility ? data.questionGroupName : ""
        flag 4 (0x10L): data.questionGroupName == null ? "" : data.questionGroupName
        flag 5 (0x20L): data.questionGroupName == null ? "" : data.questionGroupName
    flag mapping end*/
}
