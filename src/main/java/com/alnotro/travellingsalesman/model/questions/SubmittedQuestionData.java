/*
 * Holds one answered question of an inspection as an ORMLite row in submitted_questions, tied to
 * its InspectionData. It also holds eagerly loaded collections of the SubmittedOptions and
 * SubmittedQuestionImage rows that point back at it. The object is Parcelable, so a question
 * travels with its options and images nested inside it, while the link to the inspection is left
 * out of the parcel. writeToParcel and the Parcel constructor must keep the same field order: two
 * nullable Integers, two strings, then the option list and the image list.
 */
package com.alnotro.travellingsalesman.model.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "submitted_questions")
public class SubmittedQuestionData implements Parcelable {

    @DatabaseField(columnName = "submitted_question_id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "question_id", canBeNull = false)
    private Integer questionId;

    @DatabaseField(columnName = "question_title")
    private String questionTitle;

    @DatabaseField(columnName = "option_type")
    private String optionType;

    /**
     * Must be set before the row is inserted. Because of foreignAutoCreate, an inspection that has
     * no id yet is inserted first.
     */
    @DatabaseField(columnName = "inspection_id", canBeNull = false, foreign = true, foreignAutoCreate = true, index =
            true, foreignAutoRefresh = true)
    private InspectionData mInspectionData;

    /**
     * ORMLite fills this from the option rows whose submitted_question_id matches this id. Because
     * eager is true, they load together with the question.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SubmittedOptions> submittedOptions;

    @ForeignCollectionField(eager = true)
    private Collection<SubmittedQuestionImage> submittedQuestionImages;

    /**
     * Starts both collections empty so a new question can collect children before it is saved.
     * ORMLite sets its own collections into these fields when it loads a row.
     */
    public SubmittedQuestionData() {
        this.submittedOptions = new ArrayList<>();
        this.submittedQuestionImages = new ArrayList<>();
    }

    /**
     * For id 7 and a null questionId, the parcel begins with the byte 1, the int 7, and then the
     * byte 0. A list written as null comes back as null from createTypedArrayList; any other list
     * comes back as an ArrayList.
     */
    protected SubmittedQuestionData(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            questionId = null;
        } else {
            questionId = in.readInt();
        }
        questionTitle = in.readString();
        optionType = in.readString();
        submittedOptions = in.createTypedArrayList(SubmittedOptions.CREATOR);
        submittedQuestionImages = in.createTypedArrayList(SubmittedQuestionImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (questionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionId);
        }
        dest.writeString(questionTitle);
        dest.writeString(optionType);
        // the inspection writes its questions and each question its options and images, not the other way round
        dest.writeTypedList(getSubmittedOptions());
        // writeTypedList takes a List, so the image collection is copied first. A null collection
        // is passed on as null.
        dest.writeTypedList(submittedQuestionImages == null ? null : new ArrayList<>(submittedQuestionImages));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmittedQuestionData> CREATOR = new Creator<SubmittedQuestionData>() {
        @Override
        public SubmittedQuestionData createFromParcel(Parcel in) {
            return new SubmittedQuestionData(in);
        }

        @Override
        public SubmittedQuestionData[] newArray(int size) {
            return new SubmittedQuestionData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public InspectionData getmInspectionData() {
        return mInspectionData;
    }

    public void setmInspectionData(InspectionData mInspectionData) {
        this.mInspectionData = mInspectionData;
    }

    public List<SubmittedOptions> getSubmittedOptions() {
        // Returns a new ArrayList on each call, so adding to it or removing from it leaves the
        // stored collection and the database unchanged.
        return submittedOptions == null ? null : new ArrayList<>(submittedOptions);
    }

    public void setSubmittedOptions(Collection<SubmittedOptions> submittedOptions) {
        this.submittedOptions = submittedOptions;
    }

    public Collection<SubmittedQuestionImage> getSubmittedQuestionImages() {
        // Unlike getSubmittedOptions, this returns the stored collection itself rather than a
        // copy.
        return submittedQuestionImages;
    }

    public void setSubmittedQuestionImages(Collection<SubmittedQuestionImage> submittedQuestionImages) {
        this.submittedQuestionImages = submittedQuestionImages;
    }

    @Override
    public String toString() {
        // Prints counts and the inspection id instead of the children and the parent.
        // SubmittedOptions.toString prints this whole question, so printing each option here would
        // make the two methods call each other without end.
        return "SubmittedQuestionData{" +
                "id=" + id +
                ", questionId=" + questionId +
                ", questionTitle='" + questionTitle + '\'' +
                ", optionType='" + optionType + '\'' +
                ", submittedOptions=" + (submittedOptions == null ? null : submittedOptions.size()) +
                ", submittedQuestionImages=" + (submittedQuestionImages == null ? null : submittedQuestionImages.size()) +
                ", mInspectionData=" + (mInspectionData == null ? null : mInspectionData.getId()) +
                '}';
    }
}
