/*
 * Holds a count and a list of SurveyData. The list starts empty, and the count is set on its own,
 * not kept in step with the list's size.
 */
package com.alnotro.travellingsalesman.model.survey;

import java.util.ArrayList;
import java.util.List;

public class DbSurveyResponse {
    private int count;
    private List<SurveyData> surveyDataList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SurveyData> getSurveyDataList() {
        return surveyDataList;
    }

    public void setSurveyDataList(List<SurveyData> surveyDataList) {
        this.surveyDataList = surveyDataList;
    }
}
