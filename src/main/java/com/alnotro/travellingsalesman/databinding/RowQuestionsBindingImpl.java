/*
 * Keeps an inspection question row in sync with an InspectionQuestions value. The title view shows
 * questionTitle, with null shown as empty. The answer text field both displays
 * capturedInputFieldAnswer and writes each edit back through setCapturedInputFieldAnswer. setData
 * stores the model and schedules a rebind. executeBindings copies model values into the views, and
 * on a full invalidation it also attaches the listener that carries edits the other way. The
 * remaining views are only located and exposed, with no data applied to them here.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;

public class RowQuestionsBindingImpl extends RowQuestionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 3–13 of the fourteen-entry bindings array. Slots 0–2 (the root,
        // the title and the answer field) are the views this class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.optionImageButton, 3);
        sViewsWithIds.put(R.id.captureMediaImageButton, 4);
        sViewsWithIds.put(R.id.inspectionOptionsLayout, 5);
        sViewsWithIds.put(R.id.editableOptionLayout, 6);
        sViewsWithIds.put(R.id.inpectionOptionInputLayout, 7);
        sViewsWithIds.put(R.id.radioOptionLayout, 8);
        sViewsWithIds.put(R.id.checkboxOptionLayout, 9);
        sViewsWithIds.put(R.id.spinnerOptionLayout, 10);
        sViewsWithIds.put(R.id.inspectionOptionSpinner, 11);
        sViewsWithIds.put(R.id.optionImageRecyclerView, 12);
        sViewsWithIds.put(R.id.submitInspectionQueryButton, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inpectionOptionEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of the answer field once attached. It reads the field's current
        // text and stores it on whatever model is bound at that moment.
        @Override
        public void onChange() {
            // Inverse of data.capturedInputFieldAnswer
            //         is data.setCapturedInputFieldAnswer((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inpectionOptionEditText);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.alnotro.travellingsalesman.model.questions.InspectionQuestions Data = mData;


            // Despite its name, this flag is true when data is present. With no model bound, the
            // typed text is simply not stored.
            dataJavaLangObjectNull = (Data) != (null);
            if (dataJavaLangObjectNull) {




                Data.setCapturedInputFieldAnswer(((java.lang.String) callbackArg_0));
            }
        }
    };

    public RowQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RowQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. A model change made other than through
        // setData does not reach the views until setData or invalidateAll runs again.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            );
        this.inpectionOptionEditText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionTitleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit that attaches the answer listener, so this must run at least
            // once before edits reach the model. The constructor does that, replacing the all-ones
            // starting value.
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
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.questions.InspectionQuestions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the model sets only 0x1, so the text is refreshed. The listener stays attached and
     * now writes to the new model, because it reads mData on each change.
     */
    public void setData(@Nullable com.alnotro.travellingsalesman.model.questions.InspectionQuestions Data) {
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
        // Copying and clearing the flags under the lock keeps bits set by a concurrent setData for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alnotro.travellingsalesman.model.questions.InspectionQuestions Data = mData;
        boolean dataQuestionTitleJavaLangObjectNull = false;
        java.lang.String dataQuestionTitle = null;
        java.lang.String dataCapturedInputFieldAnswer = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null. The title becomes empty below, and the
                // answer field is given null directly.
                if (Data != null) {
                    // read data.capturedInputFieldAnswer
                    dataCapturedInputFieldAnswer = Data.getCapturedInputFieldAnswer();
                    // read data.questionTitle
                    dataQuestionTitle = Data.getQuestionTitle();
                }


                // read data.questionTitle == null
                dataQuestionTitleJavaLangObjectNull = (dataQuestionTitle) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataQuestionTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // batch finished

        java.lang.String dataQuestionTitleJavaLangStringDataQuestionTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.questionTitle == null ? "":data.questionTitle
                dataQuestionTitleJavaLangStringDataQuestionTitle = ((dataQuestionTitleJavaLangObjectNull) ? ("") : (dataQuestionTitle));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The answer is passed as read, without the empty-string default used for the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inpectionOptionEditText, dataCapturedInputFieldAnswer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionTitleTextView, dataQuestionTitleJavaLangStringDataQuestionTitle);
        }
        // This is checked apart from 0x3, so a plain setData, which sets only 0x1, never registers
        // the watcher again.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inpectionOptionEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inpectionOptionEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.questionTitle == null ? "":data.questionTitle
        flag 3 (0x8L): data.questionTitle == null ? "":data.questionTitle
    flag mapping end*/
}
