/*
 * Gson target for the "data" part of a question download: a "count" number and the "questions"
 * array as a list of questions. count is parsed separately and is not computed from the list size.
 */
package com.alnotro.travellingsalesman.model.questions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionDownloadData {

    @SerializedName("count")
    private int count;

    @SerializedName("questions")
    private List<InspectionQuestions> questionDataList;

    /**
     * Starts with an empty list so a payload without "questions" still gives callers a non-null
     * list.
     */
    public QuestionDownloadData(){
        this.questionDataList = new ArrayList<>();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<InspectionQuestions> getQuestionDataList() {
        return questionDataList;
    }

    public void setQuestionDataList(List<InspectionQuestions> questionDataList) {
        this.questionDataList = questionDataList;
    }

    @Override
    public String toString() {
        return "QuestionDownloadData{" +
                "count=" + count +
                ", questionDataList=" + questionDataList +
                '}';
    }
}
