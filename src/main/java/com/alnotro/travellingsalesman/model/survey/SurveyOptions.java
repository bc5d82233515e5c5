/*
 * SurveyOptions is one selectable option of a survey question. Gson fills it from JSON using the
 * serialized names, and ORMLite stores it in the survey_options table, keyed by the id that comes
 * with the data rather than a generated one. Each option refers to its parent question through a
 * foreign column that is loaded and created automatically, and it has an eagerly loaded collection
 * of child question ids. The child question list and the two input-answer strings are held only in
 * memory and in the parcel. buildSurveyData copies the captured answer into the submitted one when
 * a survey is assembled.
 */
package com.alnotro.travellingsalesman.model.survey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "survey_options")
public class SurveyOptions implements Parcelable {

    @SerializedName("id")
    @DatabaseField(columnName = "option_id", id = true, canBeNull = false)
    private Integer optionId;
    @SerializedName("title")
    @DatabaseField(columnName = "option_title")
    private String optionTitle;
    @SerializedName("child_question_ids")
    @ForeignCollectionField(eager = true)
    private Collection<ChildQuestionIds> childQuestionIds;
    @SerializedName("image")
    @DatabaseField(columnName = "image")
    private String optionImage;
    @DatabaseField(columnName = "image_path")
    private String optionImagePath;

    /**
     * Auto-refresh loads the parent question whenever the option is read, and auto-create inserts
     * that question if it is not yet in the database when the option is saved.
     */
    @DatabaseField(columnName = "question_id", canBeNull = false, foreign = true, foreignAutoRefresh = true, index = true, foreignAutoCreate = true)
    private SurveyQuestions mQuestions;

    private ArrayList<SurveyQuestions> childQuestions;
    /**
     * Text typed next to this option; SurveyData.buildSurveyData copies it into
     * submittedOptionInputFieldAnswer.
     */
    private String capturedOptionInputFieldAnswer;
    private String submittedOptionInputFieldAnswer;

    public SurveyOptions() {

    }

    /**
     * Reads fields in exactly writeToParcel's order, with a presence byte before optionId.
     * childQuestionIds is not part of the parcel, so it is null after unparcelling.
     */
    protected SurveyOptions(Parcel in) {
        if (in.readByte() == 0) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        optionTitle = in.readString();
        optionImage = in.readString();
        optionImagePath = in.readString();
        mQuestions = in.readParcelable(SurveyQuestions.class.getClassLoader());
        childQuestions = in.createTypedArrayList(SurveyQuestions.CREATOR);
        capturedOptionInputFieldAnswer = in.readString();
        submittedOptionInputFieldAnswer = in.readString();
    }

    public static final Creator<SurveyOptions> CREATOR = new Creator<SurveyOptions>() {
        @Override
        public SurveyOptions createFromParcel(Parcel in) {
            return new SurveyOptions(in);
        }

        @Override
        public SurveyOptions[] newArray(int size) {
            return new SurveyOptions[size];
        }
    };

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

    public Collection<ChildQuestionIds> getChildQuestionIds() {
        return childQuestionIds;
    }

    public void setChildQuestionIds(Collection<ChildQuestionIds> childQuestionIds) {
        this.childQuestionIds = childQuestionIds;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public void setOptionImage(String optionImage) {
        this.optionImage = optionImage;
    }

    public String getOptionImagePath() {
        return optionImagePath;
    }

    public void setOptionImagePath(String optionImagePath) {
        this.optionImagePath = optionImagePath;
    }

    public SurveyQuestions getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(SurveyQuestions mQuestions) {
        this.mQuestions = mQuestions;
    }

    public ArrayList<SurveyQuestions> getChildQuestions() {
        return childQuestions;
    }

    public void setChildQuestions(ArrayList<SurveyQuestions> childQuestions) {
        this.childQuestions = childQuestions;
    }

    public String getCapturedOptionInputFieldAnswer() {
        return capturedOptionInputFieldAnswer;
    }

    public void setCapturedOptionInputFieldAnswer(String capturedOptionInputFieldAnswer) {
        this.capturedOptionInputFieldAnswer = capturedOptionInputFieldAnswer;
    }

    public String getSubmittedOptionInputFieldAnswer() {
        return submittedOptionInputFieldAnswer;
    }

    public void setSubmittedOptionInputFieldAnswer(String submittedOptionInputFieldAnswer) {
        this.submittedOptionInputFieldAnswer = submittedOptionInputFieldAnswer;
    }

    /**
     * The parent question is shown only as its identity hash, so the parent's own toString is
     * never called from here.
     */
    @Override
    public String toString() {
        return "SurveyOptions{" +
                "optionId=" + optionId +
                ", optionTitle='" + optionTitle + '\'' +
                ", childQuestionIds=" + childQuestionIds +
                ", optionImage='" + optionImage + '\'' +
                ", optionImagePath='" + optionImagePath + '\'' +
                ", mQuestions=" + (mQuestions == null ? "null"
                        : "SurveyQuestions@" + Integer.toHexString(System.identityHashCode(mQuestions))) +
                ", childQuestions=" + childQuestions +
                ", capturedOptionInputFieldAnswer='" + capturedOptionInputFieldAnswer + '\'' +
                ", submittedOptionInputFieldAnswer='" + submittedOptionInputFieldAnswer + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. A null childQuestions list is written as
     * a null marker by writeTypedList and comes back as null from createTypedArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (optionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(optionId);
        }
        dest.writeString(optionTitle);
        dest.writeString(optionImage);
        dest.writeString(optionImagePath);
        dest.writeParcelable(mQuestions, flags);
        dest.writeTypedList(childQuestions);
        dest.writeString(capturedOptionInputFieldAnswer);
        dest.writeString(submittedOptionInputFieldAnswer);
    }
}
