package com.alnotro.travellingsalesman.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;

public interface UpdateSubmittedSurveyQuestion {


    /**
     * @param  surveyQuestionGroups question groups of which the data is to be updated.
     * @param surveyQuestions : question data to be updated.
     * @param view : view of which the position is to be updated after data update.
     * @param adapter : adapter data set to be updated.
     * @param position : position at which the dataset is gonna be updated.
     */
    void onUpdate(SurveyQuestionGroups surveyQuestionGroups, SurveyQuestions surveyQuestions, View view, RecyclerView.Adapter adapter, int position);

}
