/*
 * Declares the typed binding for one inspection question row. It exposes the question title, the
 * answer text field and its input layout, the image buttons, the radio, checkbox, spinner and
 * editable option layouts, an image RecyclerView and a submit button. It also holds the bound
 * InspectionQuestions value. inflate and bind create or wrap the row_questions layout and return
 * this type. setData is left to the concrete subclass, which keeps the answer field in two-way
 * sync with the model.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;

public abstract class RowQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton captureMediaImageButton;

  @NonNull
  public final LinearLayout checkboxOptionLayout;

  @NonNull
  public final LinearLayout editableOptionLayout;

  /**
   * When a model is bound, each edit to this field's text is written back to that model's captured
   * answer.
   */
  @NonNull
  public final AppCompatEditText inpectionOptionEditText;

  @NonNull
  public final TextInputLayout inpectionOptionInputLayout;

  @NonNull
  public final Spinner inspectionOptionSpinner;

  @NonNull
  public final LinearLayout inspectionOptionsLayout;

  @NonNull
  public final ImageButton optionImageButton;

  @NonNull
  public final RecyclerView optionImageRecyclerView;

  @NonNull
  public final TextView questionTitleTextView;

  @NonNull
  public final LinearLayout radioOptionLayout;

  @NonNull
  public final LinearLayout spinnerOptionLayout;

  @NonNull
  public final AppCompatButton submitInspectionQueryButton;

  /**
   * Holds the last value passed to setData, and getData returns it unchanged. The answer field
   * writes into this same object.
   */
  @Bindable
  protected InspectionQuestions mData;

  /**
   * Each view comes from a fixed slot of the concrete constructor's bindings array. Changing this
   * parameter list means changing the cast order there to match.
   */
  protected RowQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton captureMediaImageButton, LinearLayout checkboxOptionLayout,
      LinearLayout editableOptionLayout, AppCompatEditText inpectionOptionEditText,
      TextInputLayout inpectionOptionInputLayout, Spinner inspectionOptionSpinner,
      LinearLayout inspectionOptionsLayout, ImageButton optionImageButton,
      RecyclerView optionImageRecyclerView, TextView questionTitleTextView,
      LinearLayout radioOptionLayout, LinearLayout spinnerOptionLayout,
      AppCompatButton submitInspectionQueryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureMediaImageButton = captureMediaImageButton;
    this.checkboxOptionLayout = checkboxOptionLayout;
    this.editableOptionLayout = editableOptionLayout;
    this.inpectionOptionEditText = inpectionOptionEditText;
    this.inpectionOptionInputLayout = inpectionOptionInputLayout;
    this.inspectionOptionSpinner = inspectionOptionSpinner;
    this.inspectionOptionsLayout = inspectionOptionsLayout;
    this.optionImageButton = optionImageButton;
    this.optionImageRecyclerView = optionImageRecyclerView;
    this.questionTitleTextView = questionTitleTextView;
    this.radioOptionLayout = radioOptionLayout;
    this.spinnerOptionLayout = spinnerOptionLayout;
    this.submitInspectionQueryButton = submitInspectionQueryButton;
  }

  public abstract void setData(@Nullable InspectionQuestions data);

  @Nullable
  public InspectionQuestions getData() {
    return mData;
  }

  /**
   * Inflates row_questions under root and attaches it only when attachToRoot is true.
   */
  @NonNull
  public static RowQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowQuestionsBinding>inflateInternal(inflater, R.layout.row_questions, root, attachToRoot, component);
  }

  @NonNull
  public static RowQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToRoot false, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowQuestionsBinding>inflateInternal(inflater, R.layout.row_questions, null, false, component);
  }

  public static RowQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowQuestionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowQuestionsBinding)bind(component, view, R.layout.row_questions);
  }
}
