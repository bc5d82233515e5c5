/*
 * SurveyData is one submitted survey. It is stored as a row in the surveys table, with its
 * answered questions in an eagerly loaded foreign collection, and it can be passed between Android
 * components as a Parcelable. buildSurveyData assembles a fresh instance from the surveyed store
 * or resource, the user, the purpose, the current location and a map of answered questions. Along
 * the way it converts each question's answers and images into submitted child records that point
 * back to the new survey. Two values are not columns: surveyDate and attachmentCount. They are
 * recomputed by their getters each time they are read, and the result is cached in the field,
 * which toString and writeToParcel then use.
 */
package com.alnotro.travellingsalesman.model.survey;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "surveys")
public class SurveyData implements Parcelable,Comparable<SurveyData> {

    /**
     * Assigned by the database on insert, so it stays null until the row is saved. The parcel code
     * keeps that null distinct with a presence byte.
     */
    @DatabaseField(columnName = "survey_id", canBeNull = false, generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "survey_entity_id", canBeNull = false)
    private int surveyEntityId;
    @DatabaseField(columnName = "survey_entity_name")
    private String surveyEntityName;
    @DatabaseField(columnName = "survey_entity_address",canBeNull = false)
    private String surveyEntityAddress;
    @DatabaseField(columnName = "sync_status")
    private int syncStatus;
    @DatabaseField(columnName = "image_name")
    private String imageName;

    @DatabaseField(columnName = "user_id", canBeNull = false)
    private int userId;

    @DatabaseField(columnName = "remarks", canBeNull = false)
    private String purpose;
    @DatabaseField(columnName = "survey_entity_type")
    private int surveyEntityType; // 1->stores,2->resources
    @DatabaseField(columnName = "image_path")
    private String imagePath;

    @DatabaseField(columnName = "latitude")
    private Double latitude;
    @DatabaseField(columnName = "longitude")
    private Double longitude;

    /**
     * Persisted as text in the given pattern, not as a timestamp, so the stored form and this
     * pattern must stay in step.
     */
    @DatabaseField(columnName = "survey_date", format = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date recordedDate;

    @DatabaseField(columnName = "survey_day")
    private String recordedDay;

    /**
     * Not a column; getSurveyDate overwrites it with a display string built from recordedDate.
     */
    private String surveyDate;

    /**
     * Loaded together with the survey row. The parcel does not carry this collection, so a
     * SurveyData rebuilt from a Parcel has it null.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SubmittedSurveyQuestionData> submittedQuestionData;

    /**
     * Not a column; getAttachmentCount overwrites it with the total image count.
     */
    private String attachmentCount;

    /**
     * Starts with an empty list so a new survey can be filled or counted without a null check.
     */
    public SurveyData() {
        submittedQuestionData = new ArrayList<>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Each nullable value is
     * preceded by a byte: 0 means null, and anything else means the value follows.
     */
    protected SurveyData(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        surveyEntityId = in.readInt();
        surveyEntityName = in.readString();
        surveyEntityAddress = in.readString();
        syncStatus = in.readInt();
        imageName = in.readString();
        userId = in.readInt();
        purpose = in.readString();
        surveyEntityType = in.readInt();
        imagePath = in.readString();
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            recordedDate = null;
        } else {
            recordedDate = new Date(in.readLong());
        }
        recordedDay = in.readString();
        surveyDate = in.readString();
        attachmentCount = in.readString();
    }

    public static final Creator<SurveyData> CREATOR = new Creator<SurveyData>() {
        @Override
        public SurveyData createFromParcel(Parcel in) {
            return new SurveyData(in);
        }

        @Override
        public SurveyData[] newArray(int size) {
            return new SurveyData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSurveyEntityId() {
        return surveyEntityId;
    }

    public void setSurveyEntityId(int surveyEntityId) {
        this.surveyEntityId = surveyEntityId;
    }

    public String getSurveyEntityName() {
        return surveyEntityName;
    }

    public void setSurveyEntityName(String surveyEntityName) {
        this.surveyEntityName = surveyEntityName;
    }

    public String getSurveyEntityAddress() {
        return surveyEntityAddress;
    }

    public void setSurveyEntityAddress(String surveyEntityAddress) {
        this.surveyEntityAddress = surveyEntityAddress;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;

    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getSurveyEntityType() {
        return surveyEntityType;
    }

    public void setSurveyEntityType(int surveyEntityType) {
        this.surveyEntityType = surveyEntityType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getRecordedDay() {
        return recordedDay;
    }

    public void setRecordedDay(String recordedDay) {
        this.recordedDay = recordedDay;
    }

    /**
     * Formats recordedDate as day.month.year hours:minutes:seconds and caches the text in
     * surveyDate, discarding any value set earlier through setSurveyDate. If formatting throws,
     * for example when recordedDate is null, the exception is logged to Crashlytics and Logcat,
     * and an empty string is returned.
     */
    public String getSurveyDate() {
        surveyDate = "";

        try {
            DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            surveyDate = formatter.format(recordedDate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("SurveyData", "getOrderDate: ", e);
        }
        return surveyDate;
    }


    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public Collection<SubmittedSurveyQuestionData> getSubmittedQuestionData() {
        return submittedQuestionData;
    }

    public void setSubmittedQuestionData(Collection<SubmittedSurveyQuestionData> submittedQuestionData) {
        this.submittedQuestionData = submittedQuestionData;
    }

    /**
     * Sums the sizes of every question's image list and skips questions whose list is null. For
     * example, two questions with 3 and 0 images give "3". A null question collection, as after
     * unparcelling, gives "0". The result is also cached in attachmentCount.
     */
    public String getAttachmentCount() {
        int count = 0;
        if (submittedQuestionData != null) {
            for (SubmittedSurveyQuestionData questionData : submittedQuestionData) {
                if (questionData.getSubmittedQuestionImages() != null)
                    count = count + questionData.getSubmittedQuestionImages().size();
            }
        }

        attachmentCount = String.valueOf(count);
        return attachmentCount;
    }

    public void setAttachmentCount(String attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    /**
     * Orders surveys by descending id. For ids 3 and 5, compare(3, other 5) returns 5 - 3 = 2, so
     * the survey with id 5 sorts first. Both ids must be non-null, because they are unboxed for
     * the subtraction.
     */
    @Override
    public int compareTo(SurveyData o) {
        return o.getId() - getId();
    }

    @Override
    public String toString() {
        return "SurveyData{" +
                "id=" + id +
                ", surveyEntityId=" + surveyEntityId +
                ", surveyEntityName='" + surveyEntityName + '\'' +
                ", surveyEntityAddress='" + surveyEntityAddress + '\'' +
                ", syncStatus=" + syncStatus +
                ", imageName='" + imageName + '\'' +
                ", userId=" + userId +
                ", purpose='" + purpose + '\'' +
                ", surveyEntityType=" + surveyEntityType +
                ", imagePath='" + imagePath + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", recordedDate=" + recordedDate +
                ", recordedDay='" + recordedDay + '\'' +
                ", surveyDate='" + surveyDate + '\'' +
                ", submittedQuestionData=" + submittedQuestionData +
                ", attachmentCount='" + attachmentCount + '\'' +
                '}';
    }

    /**
     * Each nullable value gets a presence byte (0 for null, 1 for present) before it. The write
     * order must mirror the Parcel constructor exactly, or every later field is read from the
     * wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(surveyEntityId);
        dest.writeString(surveyEntityName);
        dest.writeString(surveyEntityAddress);
        dest.writeInt(syncStatus);
        dest.writeString(imageName);
        dest.writeInt(userId);
        dest.writeString(purpose);
        dest.writeInt(surveyEntityType);
        dest.writeString(imagePath);
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        if (recordedDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(recordedDate.getTime());
        }
        dest.writeString(recordedDay);
        dest.writeString(surveyDate);
        dest.writeString(attachmentCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a new SurveyData and neither reads nor changes the instance it is called on.
     * locationServiceData and the question map must be non-null, and each question's option type
     * must be non-null. Question records follow the HashMap's iteration order, which is
     * unspecified.
     */
    public SurveyData buildSurveyData(int entityType, Resource resource, Stores stores, int userId,
                                      String purpose, LocationServiceData locationServiceData, HashMap<Integer, SurveyQuestions> currentSurveyQuestionHashMap) {

        Calendar calendar = Calendar.getInstance();
        // Full weekday name in the device's default locale, stored as recordedDay.
        String currentDay = new SimpleDateFormat("EEEE").format(calendar.getTime());

        SurveyData updateSurveyData = new SurveyData();


        // Caller code 2 means a store, stored with entity type 1; caller code 1 means a resource,
        // stored with entity type 2. For any other code, or a null entity, the id stays 0, the
        // type stays 0, and the name and address stay null.
        if (entityType == 2) {
            if (stores != null) {
                updateSurveyData.setSurveyEntityId(stores.getStoreId());
                updateSurveyData.setSurveyEntityName(stores.getStoreName());
                updateSurveyData.setSurveyEntityAddress(stores.getStoreAddress());
                updateSurveyData.setSurveyEntityType(1);
            }
        } else if (entityType == 1) {
            if (resource != null) {
                updateSurveyData.setSurveyEntityId(resource.getResourceId());
                updateSurveyData.setSurveyEntityName(resource.getResourceName());
                updateSurveyData.setSurveyEntityAddress(resource.getCustomerAddress());
                updateSurveyData.setSurveyEntityType(2);
            }
        }

        updateSurveyData.setUserId(userId);
        updateSurveyData.setPurpose(purpose);
        updateSurveyData.setLatitude(locationServiceData.getmLatitude());
        updateSurveyData.setLongitude(locationServiceData.getmLongitude());
        // Takes a second clock reading, separate from the one used for currentDay above.
        updateSurveyData.setRecordedDate(Calendar.getInstance().getTime());
        updateSurveyData.setRecordedDay(currentDay);

        List<SubmittedSurveyQuestionData> surveyQuestionDataList = new ArrayList<>();

        for (Map.Entry<Integer, SurveyQuestions> entry : currentSurveyQuestionHashMap.entrySet()) {
            SurveyQuestions surveyQuestionModal = entry.getValue();
            SubmittedSurveyQuestionData surveyQuestionData = new SubmittedSurveyQuestionData();

            surveyQuestionData.setQuestionId(surveyQuestionModal.getQuestionId());
            surveyQuestionData.setQuestionTitle(surveyQuestionModal.getQuestionTitle());
            surveyQuestionData.setOptionType(surveyQuestionModal.getQuestionOptionType());
            // Back-reference to the new survey, so each question record links to its parent
            // survey.
            surveyQuestionData.setmSurveyData(updateSurveyData);

            List<SubmittedSurveyOptions> surveyOptionsList = new ArrayList<>();
            // Free-text questions produce exactly one submitted option, whose title is the typed
            // answer and whose id is null.
            if (surveyQuestionModal.getQuestionOptionType().equalsIgnoreCase("Input") ||
                    surveyQuestionModal.getQuestionOptionType().equalsIgnoreCase("Textarea")) {
                SubmittedSurveyOptions surveyOptions = new SubmittedSurveyOptions();
                surveyOptions.setOptionTitle(surveyQuestionModal.getSubmittedInputFieldAnswer());
                surveyOptions.setOptionId(null);
                surveyOptionsList.add(surveyOptions);

            } else {
                // submitted options are stored as indexes into the question's option list
                for (Integer submittedOptionIndex : surveyQuestionModal.getSubmittedOptions()) {
                    // submittedOptions holds positions in the question's option list, not option
                    // ids. Each index must be within the list's bounds, or get throws
                    // IndexOutOfBoundsException.
                    List<SurveyOptions> surveyOptions = new ArrayList<>(surveyQuestionModal.getSurveyOptions());
                    SurveyOptions surveyOptions1 = surveyOptions.get(submittedOptionIndex);

                    // Changes the source question's option object: the captured answer is copied
                    // into its submitted-answer field.
                    surveyOptions1.setSubmittedOptionInputFieldAnswer(surveyOptions1.getCapturedOptionInputFieldAnswer());

                    SubmittedSurveyOptions submittedSurveyOptions = new SubmittedSurveyOptions();
                    // For OptionInput questions the title holds the text typed next to the option.
                    // For other types it holds the option's own title, and optionName keeps the
                    // option title in both cases.
                    submittedSurveyOptions.setOptionTitle(
                            surveyQuestionModal.getQuestionOptionType().equalsIgnoreCase("OptionInput") ?
                                    surveyOptions1.getSubmittedOptionInputFieldAnswer() : surveyOptions1.getOptionTitle()
                    );
                    submittedSurveyOptions.setOptionName(surveyOptions1.getOptionTitle());
                    submittedSurveyOptions.setOptionId(surveyOptions1.getOptionId());
                    surveyOptionsList.add(submittedSurveyOptions);
                }
            }

            surveyQuestionData.setSubmittedOptions(surveyOptionsList);

            // The images go into a new list, so later changes to the source question's image list
            // do not reach the submitted record.
            List<SubmittedSurveyQuestionImage> capturedImages = new ArrayList<>();

            if (surveyQuestionModal.getSubmittedQuestionImages() != null && !surveyQuestionModal.getSubmittedQuestionImages().isEmpty()) {
                capturedImages.addAll(surveyQuestionModal.getSubmittedQuestionImages());
            }
            surveyQuestionData.setSubmittedQuestionImages(capturedImages);
            surveyQuestionDataList.add(surveyQuestionData);
        }
        updateSurveyData.setSubmittedQuestionData(surveyQuestionDataList);

        return updateSurveyData;
    }
}
