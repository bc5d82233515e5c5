/*
 * Holds a parsed survey response from Gson: a count, the question groups under "question_groups"
 * and the questions under "questions". The count field has no @SerializedName, so it is read from
 * the JSON key "count".
 */
package com.alnotro.travellingsalesman.model.survey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponseData{

    private int count;
    @SerializedName("question_groups")
    private List<SurveyQuestionGroups> surveyGroupList;
    @SerializedName("questions")
    private List<SurveyQuestions> questionDataList;

    /**
     * Both lists start empty, so a response missing either key yields an empty list, not null.
     */
    public SurveyResponseData() {
        surveyGroupList = new ArrayList<>();
        questionDataList = new ArrayList<>();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SurveyQuestionGroups> getSurveyGroupList() {
        return surveyGroupList;
    }

    public void setSurveyGroupList(List<SurveyQuestionGroups> surveyGroupList) {
        this.surveyGroupList = surveyGroupList;
    }

    public List<SurveyQuestions> getQuestionDataList() {
        return questionDataList;
    }

    public void setQuestionDataList(List<SurveyQuestions> questionDataList) {
        this.questionDataList = questionDataList;
    }

    /**
     * The text leaves out surveyGroupList and shows only the count and the questions.
     */
    @Override
    public String toString() {
        return "SurvetQuestionData{" +
                "count=" + count +
                ", questionDataList=" + questionDataList +
                '}';
    }
}
