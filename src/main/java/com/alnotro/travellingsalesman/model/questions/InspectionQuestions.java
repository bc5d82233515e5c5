/*
 * Holds one inspection question as it moves between downloaded JSON, an ORMLite "questions" table
 * and Android Parcels. Gson fills the fields that carry serialized names, ORMLite stores the
 * column-annotated fields and loads the question's options with it, and the Parcel constructor and
 * writeToParcel copy the question between components. A second group of fields has no column
 * annotation and lives only in memory: the view-open and submitted flags, the captured and
 * submitted answers, the option id lists, the images and a dropdown position. getOptionNames
 * flattens the loaded options into a list of their titles.
 */
package com.alnotro.travellingsalesman.model.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "questions")
public class InspectionQuestions implements Parcelable{

    /**
     * Server id used directly as the primary key (id = true, not generated), so saving a question
     * whose id already exists addresses that same row.
     */
    @DatabaseField(columnName = "question_id",id = true,canBeNull = false)
    @SerializedName("id")
    private Integer questionId;

    @DatabaseField(columnName = "question_title")
    @SerializedName("title")
    private String questionTitle;

    @DatabaseField(columnName = "question_type")
    @SerializedName("question_type")
    private String questionType;

    @DatabaseField(columnName = "image")
    @SerializedName("image")
    private String questionImage;

    /**
     * Has a column but no serialized name, so it is stored locally and not read from the download
     * under a JSON key of its own.
     */
    @DatabaseField(columnName = "image_path")
    private String questionImagePath;

    @DatabaseField(columnName = "entity_type")
    private String entityType;

    @DatabaseField(columnName = "option_type")
    @SerializedName("option_type")
    private String questionOptionType;

    @DatabaseField(columnName = "question_status")
    @SerializedName("status")
    private String questionStatus;

    /**
     * eager = true makes ORMLite load the related option rows whenever the question itself is
     * read, and Gson fills the same field from the "options" array of a download.
     */
    @ForeignCollectionField(eager = true)
    @SerializedName("options")
    private Collection<InspectionOptions> inspectionOptions;

    /**
     * The fields from here on have no column annotation, so ORMLite never saves them and they
     * reset when a question is reloaded from the table.
     */
    private boolean isOptionViewOpen;

    private boolean isImageViewOpen;

    private boolean isOptionSubmitted;

    private boolean isImageCaptured;

    private String capturedInputFieldAnswer;

    private String submittedInputFieldAnswer;

    private int lastDropdownSelectedPosition;

    private ArrayList<Integer> capturedOptions;

    private ArrayList<Integer> submittedOptions;

    private ArrayList<SubmittedQuestionImage> capturedQuestionImages;

    private ArrayList<SubmittedQuestionImage> submittedQuestionImages;

    /**
     * No-argument constructor for ORMLite and Gson; starting every collection empty means the
     * getters return non-null lists until a setter or a JSON key replaces them, and Gson keeps
     * these defaults for keys the JSON omits.
     */
    public InspectionQuestions(){

        this.inspectionOptions = new ArrayList<>();
        this.capturedOptions = new ArrayList<>();
        this.submittedOptions = new ArrayList<>();
        this.capturedQuestionImages = new ArrayList<>();
        this.submittedQuestionImages = new ArrayList<>();
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; adding a field means adding
     * it at the same position on both sides. Fields it doesn't read (the option collection and the
     * two option id lists) stay null here, because this constructor doesn't call the no-argument
     * one.
     */
    protected InspectionQuestions(Parcel in) {
        // A leading presence byte tells a null id from a real one: 0 means null, 1 means an int
        // follows, so id 7 is written as byte 1 then int 7.
        if (in.readByte() == 0) {
            questionId = null;
        } else {
            questionId = in.readInt();
        }
        questionTitle = in.readString();
        questionType = in.readString();
        questionImage = in.readString();
        questionImagePath = in.readString();
        entityType = in.readString();
        questionOptionType = in.readString();
        questionStatus = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isOptionViewOpen = in.readByte() != 0;
        isImageViewOpen = in.readByte() != 0;
        isOptionSubmitted = in.readByte() != 0;
        isImageCaptured = in.readByte() != 0;
        capturedInputFieldAnswer = in.readString();
        submittedInputFieldAnswer = in.readString();
        lastDropdownSelectedPosition = in.readInt();
        // Both image lists are rebuilt through SubmittedQuestionImage.CREATOR, matching the
        // writeTypedList calls, and keep their element order.
        capturedQuestionImages = in.createTypedArrayList(SubmittedQuestionImage.CREATOR);
        submittedQuestionImages = in.createTypedArrayList(SubmittedQuestionImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (questionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionId);
        }
        dest.writeString(questionTitle);
        dest.writeString(questionType);
        dest.writeString(questionImage);
        dest.writeString(questionImagePath);
        dest.writeString(entityType);
        dest.writeString(questionOptionType);
        dest.writeString(questionStatus);
        dest.writeByte((byte) (isOptionViewOpen ? 1 : 0));
        dest.writeByte((byte) (isImageViewOpen ? 1 : 0));
        dest.writeByte((byte) (isOptionSubmitted ? 1 : 0));
        dest.writeByte((byte) (isImageCaptured ? 1 : 0));
        dest.writeString(capturedInputFieldAnswer);
        dest.writeString(submittedInputFieldAnswer);
        dest.writeInt(lastDropdownSelectedPosition);
        dest.writeTypedList(capturedQuestionImages);
        dest.writeTypedList(submittedQuestionImages);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android looks up to rebuild questions from a Parcel and to size arrays
     * of them.
     */
    public static final Creator<InspectionQuestions> CREATOR = new Creator<InspectionQuestions>() {
        @Override
        public InspectionQuestions createFromParcel(Parcel in) {
            return new InspectionQuestions(in);
        }

        @Override
        public InspectionQuestions[] newArray(int size) {
            return new InspectionQuestions[size];
        }
    };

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

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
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

    public Collection<InspectionOptions> getInspectionOptions() {
        return inspectionOptions;
    }

    public void setInspectionOptions(Collection<InspectionOptions> inspectionOptions) {
        this.inspectionOptions = inspectionOptions;
    }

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

    public ArrayList<SubmittedQuestionImage> getCapturedQuestionImages() {
        return capturedQuestionImages;
    }

    public void setCapturedQuestionImages(ArrayList<SubmittedQuestionImage> capturedQuestionImages) {
        this.capturedQuestionImages = capturedQuestionImages;
    }

    public ArrayList<SubmittedQuestionImage> getSubmittedQuestionImages() {
        return submittedQuestionImages;
    }

    public void setSubmittedQuestionImages(ArrayList<SubmittedQuestionImage> submittedQuestionImages) {
        this.submittedQuestionImages = submittedQuestionImages;
    }

    /**
     * Prints every field, including each loaded option through its own toString.
     */
    @Override
    public String toString() {
        return "InspectionQuestions{" +
                "questionId=" + questionId +
                ", questionTitle='" + questionTitle + '\'' +
                ", questionType='" + questionType + '\'' +
                ", questionImage='" + questionImage + '\'' +
                ", questionImagePath='" + questionImagePath + '\'' +
                ", entityType='" + entityType + '\'' +
                ", questionOptionType='" + questionOptionType + '\'' +
                ", questionStatus='" + questionStatus + '\'' +
                ", inspectionOptions=" + inspectionOptions +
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
     * Collects one title per loaded option, in the collection's iteration order, keeping
     * duplicates and any null titles as they are.
     */
    public ArrayList<String> getOptionNames(){
        ArrayList<String> optionNames = new ArrayList<>();

        // Guards against a null collection, such as on an instance rebuilt from a Parcel; a null
        // or empty collection yields an empty list, never null.
        if(this.inspectionOptions != null && !this.inspectionOptions.isEmpty()){

            for(InspectionOptions options : inspectionOptions){
                optionNames.add(options.getOptionTitle());
            }
        }

        return optionNames;
    }
}
