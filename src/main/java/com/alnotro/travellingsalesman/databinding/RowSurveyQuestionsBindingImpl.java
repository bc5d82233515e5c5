/*
 * Binds a row_survey_questions row to a SurveyQuestions object in both directions. The question
 * title and the captured answer are written into the title text view and the edit text. Typing in
 * the edit text writes the answer back through an inverse listener. Dirty bit 0x1 comes from
 * setData and 0x2 from invalidateAll; both texts refresh on either bit, but the text watcher is
 * installed only on a pass that carries 0x2. The constructor maps twenty view slots and calls
 * invalidateAll, so the first pass sets the texts and then attaches the watcher.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnotro.travellingsalesman.R;

public class RowSurveyQuestionsBindingImpl extends RowSurveyQuestionsBinding  {

    /**
     * No included layouts are used, so mapBindings receives null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fixes slots 6 to 19 by view id. Slots 0 to 5 are not listed here; the constructor reads
        // them as the root, the title, the edit text, two inner layouts and the spinner option
        // layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.surveyChildRadioOptionLayout, 6);
        sViewsWithIds.put(R.id.surveyChildCheckboxOptionLayout, 7);
        sViewsWithIds.put(R.id.surveyChildSpinerOptionLayout, 8);
        sViewsWithIds.put(R.id.surveyOptionImageButton, 9);
        sViewsWithIds.put(R.id.captureSurveyMediaImageButton, 10);
        sViewsWithIds.put(R.id.surveyOptionsLayout, 11);
        sViewsWithIds.put(R.id.surveyEditableOptionLayout, 12);
        sViewsWithIds.put(R.id.surveyOptionInputLayout, 13);
        sViewsWithIds.put(R.id.surveyMultipleInputLayout, 14);
        sViewsWithIds.put(R.id.surveyRadioOptionLayout, 15);
        sViewsWithIds.put(R.id.surveyCheckboxOptionLayout, 16);
        sViewsWithIds.put(R.id.surveyOptionSpinner, 17);
        sViewsWithIds.put(R.id.surveyOptionImageRecyclerView, 18);
        sViewsWithIds.put(R.id.submitSurveyQueryButton, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener surveyOptionEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.capturedInputFieldAnswer
            //         is data.setCapturedInputFieldAnswer((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(surveyOptionEditText);
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.alnotro.travellingsalesman.model.survey.SurveyQuestions data = mData;

            // Despite its name, this flag is true when data is present. Typing while data is null
            // is therefore ignored.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {

                data.setCapturedInputFieldAnswer(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public RowSurveyQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots, because the highest index used is 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private RowSurveyQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 feeds surveyOptionEditText, 1 feeds the title view and 5 feeds the spinner option
        // layout. The order must match the base constructor's parameter list exactly.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Only views with bound expressions, plus the root and the three bound layouts, have their
        // tags reset.
        this.surveyOptionEditText.setTag(null);
        this.surveyQuestionTitleTextView.setTag(null);
        this.surveySpinnerOptionLayout.setTag(null);
        setRootTag(root);
        // The first pass both fills the texts and installs the inverse text watcher, because
        // invalidateAll sets 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so this replaces the initial all-ones
                // value with 0x2, the only bit that triggers the watcher installation.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings has not yet consumed a request.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable. Any other id returns false, and a non-SurveyQuestions value
        // fails the cast.
        if (1 == variableId) {
            setData((com.alnotro.travellingsalesman.model.survey.SurveyQuestions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.alnotro.travellingsalesman.model.survey.SurveyQuestions Data) {
        this.mData = Data;
        synchronized(this) {
            // Only bit 0x1 is set, so a later pass refreshes the texts but does not install the
            // watcher again.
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
        // Taking and clearing the flags together lets changes made during this pass queue a new
        // one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataCapturedInputFieldAnswer = null;
        java.lang.String dataQuestionTitle = null;
        boolean dataQuestionTitleJavaLangObjectNull = false;
        com.alnotro.travellingsalesman.model.survey.SurveyQuestions data = mData;

        if ((dirtyFlags & 0x3L) != 0) {

                // With null data, the title becomes "" but the answer stays null.
                if (data != null) {
                    // read data.capturedInputFieldAnswer
                    dataCapturedInputFieldAnswer = data.getCapturedInputFieldAnswer();
                    // read data.questionTitle
                    dataQuestionTitle = data.getQuestionTitle();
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
                // read data.questionTitle == null ? "" : data.questionTitle
                dataQuestionTitle = dataQuestionTitleJavaLangObjectNull ? "" : dataQuestionTitle;
        }
        // Example: a title of "Shelf stocked?" with a null answer shows the title and passes null
        // to the edit text. Text is set here before the watcher is installed below, so on the
        // first pass the inverse listener does not receive this initial value.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surveyOptionEditText, dataCapturedInputFieldAnswer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surveyQuestionTitleTextView, dataQuestionTitle);
        }
        // Reached when 0x2 is present, which the shown code sets only in invalidateAll, starting
        // with the constructor's call.
        if ((dirtyFlags & 0x2L) != 0) {
            // Only the inverse listener is attached; the before, on and after text callbacks are
            // left null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.surveyOptionEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, surveyOptionEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
