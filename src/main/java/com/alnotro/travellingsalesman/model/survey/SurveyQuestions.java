/*
 * Describes one survey question in three forms: Gson reads it from a JSON response, ORMLite stores
 * it in the survey_questions table, and Parcelable lets Android components pass it between
 * screens. The annotated fields map JSON keys and table columns. The unannotated booleans,
 * answers, option-id lists and image lists hold answer state in memory only. Only the parcel
 * carries that state between screens, and the Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. getOptionNames turns the loaded options into a list of their
 * titles.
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

@DatabaseTable(tableName = "survey_questions")
public class SurveyQuestions implements Parcelable {

    /**
     * Primary key column, filled from the JSON key "id"; ORMLite uses it to find the row to
     * update, so it must be set before the question is stored.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "question_id", id = true, canBeNull = false)
    private Integer questionId;

    @SerializedName("question_group_id")
    private Integer questionGroupId;

    @SerializedName("title")
    @DatabaseField(columnName = "question_title")
    private String questionTitle;

    @SerializedName("question_type")
    @DatabaseField(columnName = "question_type")
    private String questionType;

    @SerializedName("parent_option_id")
    @DatabaseField(columnName = "parent_option_id")
    private Integer parentOptionId;

    @SerializedName("image")
    @DatabaseField(columnName = "image")
    private String questionImage;

    /**
     * Has neither a column nor a JSON key; it is kept only in memory and in the parcel.
     */
    private String questionGroupName;

    @DatabaseField(columnName = "image_path")
    private String questionImagePath;

    @DatabaseField(columnName = "entity_type")
    private String entityType;

    @SerializedName("option_type")
    @DatabaseField(columnName = "option_type")
    private String questionOptionType;

    @DatabaseField(columnName = "question_status")
    @SerializedName("status")
    private String questionStatus;


    /**
     * Filled from the JSON "options" array; eager = true makes ORMLite load the child option rows
     * as soon as this question row is queried.
     */
    @SerializedName("options")
    @ForeignCollectionField(eager = true)
    private Collection<SurveyOptions> surveyOptions;

    /**
     * Foreign key column question_group_id with an index; foreignAutoRefresh loads the whole group
     * row along with the question, not just its id.
     */
    @DatabaseField(foreign = true, columnName = "question_group_id", index = true, foreignAutoRefresh = true)
    private SurveyQuestionGroups mSurveyQuestionGroups;

    /**
     * Flags for the answer screen with no column, so they reset to false whenever a question is
     * reloaded from the table.
     */
    private boolean isOptionViewOpen;
    private boolean isImageViewOpen;
    private boolean isOptionSubmitted;
    private boolean isImageCaptured;


    /**
     * Two sets of answer state, captured and submitted, each with a text answer, chosen option ids
     * and images; nothing in this class copies one set into the other.
     */
    private String capturedInputFieldAnswer;
    private String submittedInputFieldAnswer;
    private int lastDropdownSelectedPosition;
    private ArrayList<Integer> capturedOptions;
    private ArrayList<Integer> submittedOptions;
    private ArrayList<SubmittedSurveyQuestionImage> capturedQuestionImages;
    private ArrayList<SubmittedSurveyQuestionImage> submittedQuestionImages;

    /**
     * Creating the lists here means getters return empty lists, not null, for objects built by
     * Gson or ORMLite through this constructor.
     */
    public SurveyQuestions() {
        // all persisted classes must define a no-arg constructor with at least package visibility
        surveyOptions = new ArrayList<>();
        capturedOptions = new ArrayList<>();
        submittedOptions = new ArrayList<>();
        capturedQuestionImages = new ArrayList<>();
        submittedQuestionImages = new ArrayList<>();
    }

    /**
     * Must stay in step with writeToParcel: each read takes the next value, so adding, removing or
     * reordering a field on one side alone shifts every later field. surveyOptions,
     * mSurveyQuestionGroups, capturedOptions and submittedOptions are not read here, so in a copy
     * built from a parcel they stay null.
     */
    protected SurveyQuestions(Parcel in) {
        // A leading byte of 0 marks a null Integer with no int after it; any other byte means an
        // int follows.
        if (in.readByte() == 0) {
            questionId = null;
        } else {
            questionId = in.readInt();
        }
        if (in.readByte() == 0) {
            questionGroupId = null;
        } else {
            questionGroupId = in.readInt();
        }
        questionTitle = in.readString();
        questionType = in.readString();
        if (in.readByte() == 0) {
            parentOptionId = null;
        } else {
            parentOptionId = in.readInt();
        }
        questionImage = in.readString();
        questionImagePath = in.readString();
        entityType = in.readString();
        questionGroupName = in.readString();
        questionOptionType = in.readString();
        questionStatus = in.readString();
        isOptionViewOpen = in.readByte() != 0;
        isImageViewOpen = in.readByte() != 0;
        isOptionSubmitted = in.readByte() != 0;
        isImageCaptured = in.readByte() != 0;
        capturedInputFieldAnswer = in.readString();
        submittedInputFieldAnswer = in.readString();
        lastDropdownSelectedPosition = in.readInt();
        // Rebuilds each image list through SubmittedSurveyQuestionImage.CREATOR, matching the
        // writeTypedList calls at the end of writeToParcel.
        capturedQuestionImages = in.createTypedArrayList(SubmittedSurveyQuestionImage.CREATOR);
        submittedQuestionImages = in.createTypedArrayList(SubmittedSurveyQuestionImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before each nullable Integer, because writeInt cannot encode
        // null: null gives one byte 0, while 42 gives byte 1 followed by int 42.
        if (questionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionId);
        }
        if (questionGroupId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionGroupId);
        }
        dest.writeString(questionTitle);
        dest.writeString(questionType);
        if (parentOptionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parentOptionId);
        }
        dest.writeString(questionImage);
        dest.writeString(questionImagePath);
        dest.writeString(entityType);
        dest.writeString(questionGroupName);
        dest.writeString(questionOptionType);
        dest.writeString(questionStatus);
        // Booleans are stored as single bytes, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isOptionViewOpen ? 1 : 0));
        dest.writeByte((byte) (isImageViewOpen ? 1 : 0));
        dest.writeByte((byte) (isOptionSubmitted ? 1 : 0));
        dest.writeByte((byte) (isImageCaptured ? 1 : 0));
        dest.writeString(capturedInputFieldAnswer);
        dest.writeString(submittedInputFieldAnswer);
        // A plain int: it cannot be null, and it is 0 when no dropdown position has been set.
        dest.writeInt(lastDropdownSelectedPosition);
        dest.writeTypedList(capturedQuestionImages);
        dest.writeTypedList(submittedQuestionImages);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild questions from a parcel: createFromParcel hands off to the
     * Parcel constructor, and newArray makes arrays of the requested size with null slots.
     */
    public static final Creator<SurveyQuestions> CREATOR = new Creator<SurveyQuestions>() {
        @Override
        public SurveyQuestions createFromParcel(Parcel in) {
            return new SurveyQuestions(in);
        }

        @Override
        public SurveyQuestions[] newArray(int size) {
            return new SurveyQuestions[size];
        }
    };

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Integer getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionGroupId(Integer questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public Integer getParentOptionId() {
        return parentOptionId;
    }

    public void setParentOptionId(Integer parentOptionId) {
        this.parentOptionId = parentOptionId;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getQuestionGroupName() {
        return questionGroupName;
    }

    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public String getQuestionImagePath() {
        return questionImagePath;
    }
    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setQuestionImagePath(String questionImagePath) {
        this.questionImagePath = questionImagePath;
    }

    public String getQuestionOptionType() {
        return questionOptionType;
    }

    public void setQuestionOptionType(String questionOptionType) {
        this.questionOptionType = questionOptionType;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    /**
     * Returns the stored collection itself, not a copy, so callers that change it change this
     * question's options.
     */
    public Collection<SurveyOptions> getSurveyOptions() {
        return surveyOptions;
    }

    public void setSurveyOptions(Collection<SurveyOptions> surveyOptions) {
        this.surveyOptions = surveyOptions;
    }

    public SurveyQuestionGroups getmSurveyQuestionGroups() {
        return mSurveyQuestionGroups;
    }

    public void setmSurveyQuestionGroups(SurveyQuestionGroups mSurveyQuestionGroups) {
        this.mSurveyQuestionGroups = mSurveyQuestionGroups;
    }

    /**
     * The view and submission flags below hold screen state only and are never saved by ORMLite.
     */
    public boolean isOptionViewOpen() {
        return isOptionViewOpen;
    }

    public void setOptionViewOpen(boolean optionViewOpen) {
        isOptionViewOpen = optionViewOpen;
    }

    public boolean isImageViewOpen() {
        return isImageViewOpen;
    }

    public void setImageViewOpen(boolean imageViewOpen) {
        isImageViewOpen = imageViewOpen;
    }

    public boolean isOptionSubmitted() {
        return isOptionSubmitted;
    }

    public void setOptionSubmitted(boolean optionSubmitted) {
        isOptionSubmitted = optionSubmitted;
    }

    public boolean isImageCaptured() {
        return isImageCaptured;
    }

    public void setImageCaptured(boolean imageCaptured) {
        isImageCaptured = imageCaptured;
    }

    public String getCapturedInputFieldAnswer() {
        return capturedInputFieldAnswer;
    }

    public String getSubmittedInputFieldAnswer() {
        return submittedInputFieldAnswer;
    }

    public void setSubmittedInputFieldAnswer(String submittedInputFieldAnswer) {
        this.submittedInputFieldAnswer = submittedInputFieldAnswer;
    }

    public int getLastDropdownSelectedPosition() {
        return lastDropdownSelectedPosition;
    }

    public void setLastDropdownSelectedPosition(int lastDropdownSelectedPosition) {
        this.lastDropdownSelectedPosition = lastDropdownSelectedPosition;
    }

    public void setCapturedInputFieldAnswer(String capturedInputFieldAnswer) {
        this.capturedInputFieldAnswer = capturedInputFieldAnswer;
    }

    /**
     * These getters return the stored lists themselves, so adding to a result changes this
     * question's answer state.
     */
    public ArrayList<Integer> getCapturedOptions() {
        return capturedOptions;
    }

    public void setCapturedOptions(ArrayList<Integer> capturedOptions) {
        this.capturedOptions = capturedOptions;
    }

    public ArrayList<Integer> getSubmittedOptions() {
        return submittedOptions;
    }

    public void setSubmittedOptions(ArrayList<Integer> submittedOptions) {
        this.submittedOptions = submittedOptions;
    }

    public ArrayList<SubmittedSurveyQuestionImage> getCapturedQuestionImages() {
        return capturedQuestionImages;
    }

    public void setCapturedQuestionImages(ArrayList<SubmittedSurveyQuestionImage> capturedQuestionImages) {
        this.capturedQuestionImages = capturedQuestionImages;
    }

    public ArrayList<SubmittedSurveyQuestionImage> getSubmittedQuestionImages() {
        return submittedQuestionImages;
    }

    public void setSubmittedQuestionImages(ArrayList<SubmittedSurveyQuestionImage> submittedQuestionImages) {
        this.submittedQuestionImages = submittedQuestionImages;
    }

    @Override
    public String toString() {
        return "SurveyQuestions{" +
                "questionId=" + questionId +
                ", questionGroupId=" + questionGroupId +
                ", questionTitle='" + questionTitle + '\'' +
                ", questionType='" + questionType + '\'' +
                ", parentOptionId=" + parentOptionId +
                ", questionImage='" + questionImage + '\'' +
                ", questionImagePath='" + questionImagePath + '\'' +
                ", entityType='" + entityType + '\'' +
                ", questionOptionType='" + questionOptionType + '\'' +
                ", questionStatus='" + questionStatus + '\'' +
                ", surveyOptions=" + surveyOptions +
                ", mSurveyQuestionGroups=" + mSurveyQuestionGroups +
                ", isOptionViewOpen=" + isOptionViewOpen +
                ", isImageViewOpen=" + isImageViewOpen +
                ", isOptionSubmitted=" + isOptionSubmitted +
                ", isImageCaptured=" + isImageCaptured +
                ", capturedInputFieldAnswer='" + capturedInputFieldAnswer + '\'' +
                ", submittedInputFieldAnswer='" + submittedInputFieldAnswer + '\'' +
                ", lastDropdownSelectedPosition=" + lastDropdownSelectedPosition +
                ", capturedOptions=" + capturedOptions +
                ", submittedOptions=" + submittedOptions +
                ", capturedQuestionImages=" + capturedQuestionImages +
                ", submittedQuestionImages=" + submittedQuestionImages +
                '}';
    }

    /**
     * Builds a new list of option titles in the order surveyOptions iterates, so changing the
     * result leaves the options unchanged. For options titled "Yes" and "No" it returns ["Yes",
     * "No"].
     */
    public ArrayList<String> getOptionNames() {
        ArrayList<String> mSurveyOptionNames = new ArrayList<>();
        // Guards against null options, which happens on copies rebuilt from a parcel since that
        // constructor never sets surveyOptions; null or empty options give an empty list.
        if (surveyOptions != null && !surveyOptions.isEmpty()) {
            // A null title is added as null, so the result always has one entry per option.
            for (SurveyOptions mSurveyOptions : surveyOptions) {
                mSurveyOptionNames.add(mSurveyOptions.getOptionTitle());
            }
        }
        return mSurveyOptionNames;
    }
}
