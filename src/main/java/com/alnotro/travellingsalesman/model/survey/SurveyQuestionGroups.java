/*
 * Describes one group of survey questions both as a row of the question_groups table through
 * ORMLite and as a JSON object through Gson, with each field carrying its column name and JSON
 * key. The group's questions load as an eager foreign collection, so reading a group also reads
 * its questions. An open flag sits beside the stored fields without being persisted.
 */
package com.alnotro.travellingsalesman.model.survey;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "question_groups")
public class SurveyQuestionGroups {

    /**
     * The JSON id is reused as the primary key rather than generated, so each group needs a
     * non-null id before it is saved.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "question_group_id", id = true ,canBeNull = false)
    private Integer questionGroupId;
    @SerializedName("sl_no")
    @DatabaseField(columnName = "question_group_serial_number")
    private String questionGroupSerialNumber;
    @SerializedName("name")
    @DatabaseField(columnName = "question_group_name")
    private String questionGroupName;
    @SerializedName("description")
    @DatabaseField(columnName = "question_group_description")
    private String questionGroupDescription;
    @DatabaseField(columnName = "question_group_visibility")
    @SerializedName("is_visible")
    private boolean questionGroupVisibility;

    /**
     * Has no column annotation, so ORMLite does not store it, and it starts as false whenever a
     * group is read back from the database.
     */
    private boolean isGroupQuestionOpen;

    /**
     * ORMLite fills this from SurveyQuestions rows that reference this group; eager means they are
     * loaded with the group rather than on first access.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SurveyQuestions> SurveyGroupQuestions;

    /**
     * Starts with an empty list, so a group built in code has a non-null question collection until
     * one is set; ORMLite also needs this no-argument constructor.
     */
    public SurveyQuestionGroups() {
        SurveyGroupQuestions = new ArrayList<>();
    }

    public Integer getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionGroupId(Integer questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public String getQuestionGroupSerialNumber() {
        return questionGroupSerialNumber;
    }

    public void setQuestionGroupSerialNumber(String questionGroupSerialNumber) {
        this.questionGroupSerialNumber = questionGroupSerialNumber;
    }

    public String getQuestionGroupName() {
        return questionGroupName;
    }

    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public String getQuestionGroupDescription() {
        return questionGroupDescription;
    }

    public void setQuestionGroupDescription(String questionGroupDescription) {
        this.questionGroupDescription = questionGroupDescription;
    }

    public boolean isQuestionGroupVisibility() {
        return questionGroupVisibility;
    }

    public void setQuestionGroupVisibility(boolean questionGroupVisibility) {
        this.questionGroupVisibility = questionGroupVisibility;
    }

    public Collection<SurveyQuestions> getSurveyGroupQuestions() {
        return SurveyGroupQuestions;
    }

    /**
     * Replaces the collection reference itself, so passing null makes the getter return null.
     */
    public void setSurveyGroupQuestions(Collection<SurveyQuestions> surveyGroupQuestions) {
        SurveyGroupQuestions = surveyGroupQuestions;
    }

    public boolean isGroupQuestionOpen() {
        return isGroupQuestionOpen;
    }

    public void setGroupQuestionOpen(boolean groupQuestionOpen) {
        isGroupQuestionOpen = groupQuestionOpen;
    }

    /**
     * Leaves out the open flag and prints every question through its own toString, so the output
     * grows with the group's size.
     */
    @Override
    public String toString() {
        return "SurveyQuestionGroups{" +
                "questionGroupId=" + questionGroupId +
                ", questionGroupSerialNumber='" + questionGroupSerialNumber + '\'' +
                ", questionGroupName='" + questionGroupName + '\'' +
                ", questionGroupDescription='" + questionGroupDescription + '\'' +
                ", questionGroupVisibility=" + questionGroupVisibility +
                ", SurveyGroupQuestions=" + SurveyGroupQuestions +
                '}';
    }
}
