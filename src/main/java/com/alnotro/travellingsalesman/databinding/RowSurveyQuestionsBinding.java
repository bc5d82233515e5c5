/*
 * Holds references to the views of the row_survey_questions layout and a bindable SurveyQuestions
 * variable, and offers static inflate and bind factories. Each inflate variant inflates
 * R.layout.row_survey_questions through ViewDataBinding.inflateInternal. The bind variants wrap a
 * view that is already inflated, and the result is cast to this type. The constructor only stores
 * the views it is given; a subclass chooses which mapped slot feeds each field, and it also
 * implements setData.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;

/**
 * Concrete behaviour, including dirty tracking and executeBindings, lives in a subclass. This
 * class only exposes the views and the data getter.
 */
public abstract class RowSurveyQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton captureSurveyMediaImageButton;

  @NonNull
  public final AppCompatButton submitSurveyQueryButton;

  @NonNull
  public final LinearLayout surveyCheckboxOptionLayout;

  /**
   * These three child layouts are typed only as View, so callers must cast them to reach any
   * subtype methods.
   */
  @NonNull
  public final View surveyChildCheckboxOptionLayout;

  @NonNull
  public final View surveyChildRadioOptionLayout;

  @NonNull
  public final View surveyChildSpinerOptionLayout;

  @NonNull
  public final LinearLayout surveyEditableOptionLayout;

  @NonNull
  public final LinearLayout surveyMultipleInputLayout;

  @NonNull
  public final TextInputEditText surveyOptionEditText;

  @NonNull
  public final ImageButton surveyOptionImageButton;

  @NonNull
  public final RecyclerView surveyOptionImageRecyclerView;

  @NonNull
  public final TextInputLayout surveyOptionInputLayout;

  @NonNull
  public final Spinner surveyOptionSpinner;

  @NonNull
  public final LinearLayout surveyOptionsLayout;

  @NonNull
  public final TextView surveyQuestionTitleTextView;

  @NonNull
  public final LinearLayout surveyRadioOptionLayout;

  @NonNull
  public final LinearLayout surveySpinnerOptionLayout;

  @Bindable
  protected SurveyQuestions mData;

  /**
   * Arguments arrive in the fixed order of this parameter list, so a subclass's super call must
   * supply views in exactly this order or the fields receive the wrong views. _localFieldCount is
   * the number of observable fields the subclass watches.
   */
  protected RowSurveyQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton captureSurveyMediaImageButton, AppCompatButton submitSurveyQueryButton,
      LinearLayout surveyCheckboxOptionLayout, View surveyChildCheckboxOptionLayout,
      View surveyChildRadioOptionLayout, View surveyChildSpinerOptionLayout,
      LinearLayout surveyEditableOptionLayout, LinearLayout surveyMultipleInputLayout,
      TextInputEditText surveyOptionEditText, ImageButton surveyOptionImageButton,
      RecyclerView surveyOptionImageRecyclerView, TextInputLayout surveyOptionInputLayout,
      Spinner surveyOptionSpinner, LinearLayout surveyOptionsLayout,
      TextView surveyQuestionTitleTextView, LinearLayout surveyRadioOptionLayout,
      LinearLayout surveySpinnerOptionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureSurveyMediaImageButton = captureSurveyMediaImageButton;
    this.submitSurveyQueryButton = submitSurveyQueryButton;
    this.surveyCheckboxOptionLayout = surveyCheckboxOptionLayout;
    this.surveyChildCheckboxOptionLayout = surveyChildCheckboxOptionLayout;
    this.surveyChildRadioOptionLayout = surveyChildRadioOptionLayout;
    this.surveyChildSpinerOptionLayout = surveyChildSpinerOptionLayout;
    this.surveyEditableOptionLayout = surveyEditableOptionLayout;
    this.surveyMultipleInputLayout = surveyMultipleInputLayout;
    this.surveyOptionEditText = surveyOptionEditText;
    this.surveyOptionImageButton = surveyOptionImageButton;
    this.surveyOptionImageRecyclerView = surveyOptionImageRecyclerView;
    this.surveyOptionInputLayout = surveyOptionInputLayout;
    this.surveyOptionSpinner = surveyOptionSpinner;
    this.surveyOptionsLayout = surveyOptionsLayout;
    this.surveyQuestionTitleTextView = surveyQuestionTitleTextView;
    this.surveyRadioOptionLayout = surveyRadioOptionLayout;
    this.surveySpinnerOptionLayout = surveySpinnerOptionLayout;
  }

  /**
   * Implementations store the value and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable SurveyQuestions Data);

  @Nullable
  public SurveyQuestions getData() {
    return mData;
  }

  @NonNull
  public static RowSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowSurveyQuestionsBinding>inflateInternal(inflater, R.layout.row_survey_questions, root, attachToRoot, component);
  }

  @NonNull
  public static RowSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowSurveyQuestionsBinding>inflateInternal(inflater, R.layout.row_survey_questions, null, false, component);
  }

  /**
   * The view must be the root of an inflated row_survey_questions layout.
   */
  public static RowSurveyQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSurveyQuestionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only because the binding created for this layout id is a subtype of this
    // class.
    return (RowSurveyQuestionsBinding)bind(component, view, R.layout.row_survey_questions);
  }
}
