/*
 * ORMLite row for one option picked in a submitted answer, keeping the option's id, title and name
 * and tied to its SubmittedSurveyQuestionData by a non-null foreign key. With foreignAutoCreate,
 * saving an option whose question has no id yet creates that question row first. With
 * foreignAutoRefresh, the question is loaded back when the option is read. childQuestion is not a
 * column: it starts null and is filled only through its setter.
 */
package com.alnotro.travellingsalesman.model.survey;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "submitted_survey_options")
public class SubmittedSurveyOptions implements Comparable<SubmittedSurveyOptions> {

    @DatabaseField(columnName = "submitted_option_id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "option_id")
    private Integer optionId;

    @DatabaseField(columnName = "option_title")
    private String optionTitle;

    @DatabaseField(columnName = "option_name")
    private String optionName;

    @DatabaseField(columnName = "submitted_survey_question_id", canBeNull = false, foreign = true,
            foreignAutoCreate = true, index = true, foreignAutoRefresh = true)
    private SubmittedSurveyQuestionData mSubmittedQuestionData;

    // child questions answered because this option was picked (history screen only)
    private ArrayList<SubmittedSurveyQuestionData> childQuestion;

    public SubmittedSurveyOptions() {
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    /**
     * Must be called before the row is saved, because the submitted_survey_question_id column is
     * non-null.
     */
    public void setmSubmittedQuestionData(SubmittedSurveyQuestionData mSubmittedQuestionData) {
        this.mSubmittedQuestionData = mSubmittedQuestionData;
    }

    public ArrayList<SubmittedSurveyQuestionData> getChildQuestion() {
        return childQuestion;
    }

    public void setChildQuestion(ArrayList<SubmittedSurveyQuestionData> childQuestion) {
        this.childQuestion = childQuestion;
    }

    // saved rows are ordered (and told apart) by their row id
    @Override
    public int compareTo(SubmittedSurveyOptions o) {
        // Both rows need a generated id: id stays null until ORMLite creates the row, and
        // comparing an unsaved option throws NullPointerException.
        return id.compareTo(o.id);
    }

    @Override
    public String toString() {
        return "SubmittedSurveyOptions{" +
                "id=" + id +
                ", optionId=" + optionId +
                ", optionTitle='" + optionTitle + '\'' +
                ", optionName='" + optionName + '\'' +
                '}';
    }
}
