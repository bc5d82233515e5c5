/*
 * Declares the typed binding for a survey question-group card. It exposes the expand button, the
 * group name text, the two inner layouts and the questions RecyclerView as final fields, and holds
 * the bound SurveyQuestionGroups value. It offers inflate and bind factories for
 * row_question_group. Only the name text is driven by data; the other views are handed out for
 * callers to wire up, and setData is left to the concrete subclass.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;

public abstract class RowQuestionGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final RecyclerView groupQuestionsRecyclerView;

  @NonNull
  public final TextView questionGroupNameTextView;

  @NonNull
  public final LinearLayout surveyGroupNameLayout;

  @NonNull
  public final LinearLayout surveyGroupQuestionLayout;

  /**
   * Holds the last value passed to setData, and getData returns it as is.
   */
  @Bindable
  protected SurveyQuestionGroups mData;

  /**
   * The views arrive already cast from fixed slots of the concrete constructor's bindings array.
   * This argument order must match the slots that constructor passes.
   */
  protected RowQuestionGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton expandButton, RecyclerView groupQuestionsRecyclerView,
      TextView questionGroupNameTextView, LinearLayout surveyGroupNameLayout,
      LinearLayout surveyGroupQuestionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandButton = expandButton;
    this.groupQuestionsRecyclerView = groupQuestionsRecyclerView;
    this.questionGroupNameTextView = questionGroupNameTextView;
    this.surveyGroupNameLayout = surveyGroupNameLayout;
    this.surveyGroupQuestionLayout = surveyGroupQuestionLayout;
  }

  public abstract void setData(@Nullable SurveyQuestionGroups data);

  @Nullable
  public SurveyQuestionGroups getData() {
    return mData;
  }

  @NonNull
  public static RowQuestionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowQuestionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowQuestionGroupBinding>inflateInternal(inflater, R.layout.row_question_group, root, attachToRoot, component);
  }

  @NonNull
  public static RowQuestionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowQuestionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowQuestionGroupBinding>inflateInternal(inflater, R.layout.row_question_group, null, false, component);
  }

  public static RowQuestionGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowQuestionGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowQuestionGroupBinding)bind(component, view, R.layout.row_question_group);
  }
}
