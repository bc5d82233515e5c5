/*
 * Declares the binding type for the row_survey_history layout. It exposes the row layout and a
 * sync image view as final fields and holds the SurveyData object the row shows. Each static
 * inflate and bind overload resolves to inflateInternal or bind with that layout id, and
 * subclasses supply setData.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.survey.SurveyData;

public abstract class RowSurveyHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout surveyHistoryLayout;

  @NonNull
  public final ImageView surveySyncImageView;

  /**
   * Marked Bindable so changes reported under its property id reach observers; getData returns the
   * last value set, possibly null.
   */
  @Bindable
  protected SurveyData mData;

  /**
   * The layout and the sync image arrive already located, so both fields are set before any
   * binding pass.
   */
  protected RowSurveyHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout surveyHistoryLayout, ImageView surveySyncImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyHistoryLayout = surveyHistoryLayout;
    this.surveySyncImageView = surveySyncImageView;
  }

  /**
   * Subclasses store the object and schedule a rebind; null is accepted.
   */
  public abstract void setData(@Nullable SurveyData data);

  @Nullable
  public SurveyData getData() {
    return mData;
  }

  @NonNull
  public static RowSurveyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The row attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static RowSurveyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowSurveyHistoryBinding>inflateInternal(inflater, R.layout.row_survey_history, root, attachToRoot, component);
  }

  @NonNull
  public static RowSurveyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static RowSurveyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root itself.
    return ViewDataBinding.<RowSurveyHistoryBinding>inflateInternal(inflater, R.layout.row_survey_history, null, false, component);
  }

  public static RowSurveyHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static RowSurveyHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from row_survey_history and casts the result to this type.
    return (RowSurveyHistoryBinding)bind(component, view, R.layout.row_survey_history);
  }
}
