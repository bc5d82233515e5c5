/*
 * ORMLite row for one answered question of a survey, holding the question's id, title, option type
 * and group plus the id of the option it came from, tied to its SurveyData by a non-null foreign
 * key. Picked options and images live in their own tables and point back here; the two eager
 * foreign collections load them whenever this row is read. Saving creates the SurveyData row first
 * if it has no id yet, and instances sort by question id.
 */
package com.alnotro.travellingsalesman.model.survey;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "submitted_survey_questions")
public class SubmittedSurveyQuestionData implements Comparable<SubmittedSurveyQuestionData> {

    @DatabaseField(columnName = "submitted_survey_question_id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "question_id", canBeNull = false)
    private Integer questionId;

    @DatabaseField(columnName = "question_title")
    private String questionTitle;

    @DatabaseField(columnName = "option_type")
    private String optionType;

    /**
     * Boxed Integer so a question not reached through an option can keep null here.
     */
    @DatabaseField(columnName = "parent_option_id")
    private Integer parentOptionId;

    @DatabaseField(columnName = "question_group_id")
    private Integer questionGroupId;

    @DatabaseField(columnName = "question_group_name")
    private String questionGroupName;

    /**
     * foreignAutoRefresh runs a further query for the SurveyData each time a question row is read.
     */
    @DatabaseField(columnName = "survey_id", canBeNull = false, foreign = true, foreignAutoCreate = true, index =
            true, foreignAutoRefresh = true)
    private SurveyData mSurveyData;

    /**
     * eager = true makes ORMLite fetch every option row whose submitted_survey_question_id equals
     * this row's id as soon as this row is queried.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SubmittedSurveyOptions> submittedOptions;

    @ForeignCollectionField(eager = true)
    private Collection<SubmittedSurveyQuestionImage> submittedQuestionImages;

    /**
     * Empty lists let a new answer collect options and images before it is saved; rows read
     * through ORMLite get the loaded collections in their place.
     */
    public SubmittedSurveyQuestionData() {
        this.submittedOptions = new ArrayList<>();
        this.submittedQuestionImages = new ArrayList<>();
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public Integer getParentOptionId() {
        return parentOptionId;
    }

    public void setParentOptionId(Integer parentOptionId) {
        this.parentOptionId = parentOptionId;
    }

    public Integer getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionGroupId(Integer questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public String getQuestionGroupName() {
        return questionGroupName;
    }

    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public void setmSurveyData(SurveyData mSurveyData) {
        this.mSurveyData = mSurveyData;
    }

    public Collection<SubmittedSurveyOptions> getSubmittedOptions() {
        return submittedOptions;
    }

    public void setSubmittedOptions(Collection<SubmittedSurveyOptions> submittedOptions) {
        this.submittedOptions = submittedOptions;
    }

    public Collection<SubmittedSurveyQuestionImage> getSubmittedQuestionImages() {
        return submittedQuestionImages;
    }

    public void setSubmittedQuestionImages(Collection<SubmittedSurveyQuestionImage> submittedQuestionImages) {
        this.submittedQuestionImages = submittedQuestionImages;
    }

    @Override
    public int compareTo(SubmittedSurveyQuestionData o) {
        // Orders by questionId, not by row id. A new object holds null until setQuestionId is
        // called, and comparing it before then throws NullPointerException.
        return questionId.compareTo(o.questionId);
    }

    @Override
    public String toString() {
        // Printing the collections calls each option's and image's toString, none of which prints
        // its question back, so the output does not loop.
        return "SubmittedSurveyQuestionData{" +
                "id=" + id +
                ", questionId=" + questionId +
                ", questionTitle='" + questionTitle + '\'' +
                ", optionType='" + optionType + '\'' +
                ", parentOptionId=" + parentOptionId +
                ", questionGroupId=" + questionGroupId +
                ", submittedOptions=" + submittedOptions +
                ", submittedQuestionImages=" + submittedQuestionImages +
                '}';
    }
}
