/*
 * Holds one inspection record, which ORMLite maps to the "inspections" table and which Android can
 * pass between components as a Parcelable. buildInspectionData creates a new record from a
 * resource or a store, a GPS reading and a map of answered questions. It turns each question into
 * a SubmittedQuestionData with its chosen options and images, and links each one back to the new
 * record. The Parcel constructor and writeToParcel must read and write fields in the same order.
 * getInspectionDate and getAttachmentCount recompute their cached string fields on every call, and
 * compareTo puts higher ids first.
 */
package com.alnotro.travellingsalesman.model.inspections;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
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

@DatabaseTable(tableName = "inspections")
public class InspectionData implements Parcelable, Comparable<InspectionData> {
    /**
     * Generated by the database on insert, so it stays null until the record is saved; that is why
     * it is an Integer and not an int.
     */
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "inspection_id")
    private Integer id;
    @DatabaseField(canBeNull = false, columnName = "inspected_entity_id")
    private int inspectedEntityId;
    @DatabaseField(columnName = "inspected_entity_name")
    private String inspectedEntityName;
    @DatabaseField(canBeNull = false, columnName = "inspected_entity_address")
    private String inspectedEntityAddress;
    @DatabaseField(columnName = "sync_status")
    private int syncStatus;
    @DatabaseField(columnName = "image_name")
    private String imageName;
    @DatabaseField(canBeNull = false, columnName = "user_id")
    private int userId;
    /**
     * The purpose text is stored in the "remarks" column, not in a column named after the field.
     */
    @DatabaseField(canBeNull = false, columnName = "remarks")
    private String purpose;
    @DatabaseField(columnName = "inspected_entity_type")
    private int inspectedEntityType;
    @DatabaseField(columnName = "image_path")
    private String imagePath;
    @DatabaseField(columnName = "latitude")
    private Double latitude;
    @DatabaseField(columnName = "longitude")
    private Double longitude;
    /**
     * Persisted as a string in the given pattern, not as a numeric timestamp.
     */
    @DatabaseField(columnName = "inspection_date", format = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date recordedDate;
    @DatabaseField(columnName = "inspection_day")
    private String recordedDay;
    /**
     * Not a database column; it is a display string rebuilt from recordedDate by
     * getInspectionDate.
     */
    private String inspectionDate;
    /**
     * With eager loading, ORMLite fills this collection with the child rows whenever an inspection
     * is read.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SubmittedQuestionData> submittedQuestionData;
    /**
     * Not persisted; getAttachmentCount recalculates it from the image lists of the submitted
     * questions.
     */
    private String attachmentCount;

    public static final Creator<InspectionData> CREATOR = new Creator<InspectionData>() {
        @Override
        public InspectionData createFromParcel(Parcel in) {
            return new InspectionData(in);
        }

        @Override
        public InspectionData[] newArray(int size) {
            return new InspectionData[size];
        }
    };

    /**
     * Starts with an empty list so that a freshly built record has a collection to serialise and
     * count before any questions are set.
     */
    public InspectionData() {
        submittedQuestionData = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side misaligns every value after it.
     */
    protected InspectionData(Parcel in) {
        // A flag byte of 0 means the nullable value was absent, so nothing else is read for this
        // field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        inspectedEntityId = in.readInt();
        inspectedEntityName = in.readString();
        inspectedEntityAddress = in.readString();
        syncStatus = in.readInt();
        imageName = in.readString();
        userId = in.readInt();
        purpose = in.readString();
        inspectedEntityType = in.readInt();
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
            // The date travels as epoch milliseconds and is rebuilt from them.
            recordedDate = new Date(in.readLong());
        }
        recordedDay = in.readString();
        inspectionDate = in.readString();
        attachmentCount = in.readString();
        // Rebuilds the child list through SubmittedQuestionData's CREATOR. A list written as null
        // comes back as null.
        submittedQuestionData = in.createTypedArrayList(SubmittedQuestionData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before each nullable number so the reader can tell absent from
        // zero; the same scheme is used for latitude, longitude and recordedDate below.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(inspectedEntityId);
        dest.writeString(inspectedEntityName);
        dest.writeString(inspectedEntityAddress);
        dest.writeInt(syncStatus);
        dest.writeString(imageName);
        dest.writeInt(userId);
        dest.writeString(purpose);
        dest.writeInt(inspectedEntityType);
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
        // These cached strings hold whatever was last set or computed, since the getters that
        // refresh them are not called here.
        dest.writeString(inspectionDate);
        dest.writeString(attachmentCount);
        // Writes a copy of the question collection; a null collection stays null on the reading
        // side.
        dest.writeTypedList(getSubmittedQuestionData());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getInspectedEntityId() {
        return inspectedEntityId;
    }

    public void setInspectedEntityId(int inspectedEntityId) {
        this.inspectedEntityId = inspectedEntityId;
    }

    public String getInspectedEntityName() {
        return inspectedEntityName;
    }

    public void setInspectedEntityName(String inspectedEntityName) {
        this.inspectedEntityName = inspectedEntityName;
    }

    public String getInspectedEntityAddress() {
        return inspectedEntityAddress;
    }

    public void setInspectedEntityAddress(String inspectedEntityAddress) {
        this.inspectedEntityAddress = inspectedEntityAddress;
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

    public int getInspectedEntityType() {
        return inspectedEntityType;
    }

    public void setInspectedEntityType(int inspectedEntityType) {
        this.inspectedEntityType = inspectedEntityType;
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
     * Replaces the cached field on every call, so any value given to setInspectionDate is
     * discarded. With the pattern below, 9 a.m. shows as "09" in the hour field, and day and month
     * come before the year, separated by dots. If formatting throws, for instance because
     * recordedDate is null, the error is logged to Crashlytics and Logcat and the empty string is
     * returned.
     */
    public String getInspectionDate() {
        inspectionDate = "";
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            inspectionDate = dateFormat.format(recordedDate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("InspectionData", "getOrderDate: ", e);
        }
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    /**
     * Returns a new list, so changes the caller makes do not reach the stored collection; a null
     * collection gives null.
     */
    public List<SubmittedQuestionData> getSubmittedQuestionData() {
        return submittedQuestionData == null ? null : new ArrayList<>(submittedQuestionData);
    }

    public void setSubmittedQuestionData(Collection<SubmittedQuestionData> submittedQuestionData) {
        this.submittedQuestionData = submittedQuestionData;
    }

    /**
     * Sums the image counts over all submitted questions and skips questions whose image list is
     * null. For example, questions with 2 images, 3 images and a null list give "5". The result
     * overwrites anything stored by setAttachmentCount.
     */
    public String getAttachmentCount() {
        int attachmentCount = 0;
        if (submittedQuestionData != null) {
            for (SubmittedQuestionData submittedQuestionDat : submittedQuestionData) {
                if (submittedQuestionDat.getSubmittedQuestionImages() != null) {
                    attachmentCount += submittedQuestionDat.getSubmittedQuestionImages().size();
                }
            }
        }
        this.attachmentCount = String.valueOf(attachmentCount);
        return this.attachmentCount;
    }

    public void setAttachmentCount(String attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    /**
     * Subtracting this id from the other puts higher ids first: with this id 3 and the other 5,
     * the result is 2, so this record sorts after. Both records must already have ids.
     */
    @Override
    public int compareTo(InspectionData IM) {
        return IM.getId() - this.getId();
    }

    @Override
    public String toString() {
        return "InspectionData{" +
                "id=" + id +
                ", inspectedEntityId=" + inspectedEntityId +
                ", inspectedEntityName='" + inspectedEntityName + '\'' +
                ", inspectedEntityAddress='" + inspectedEntityAddress + '\'' +
                ", syncStatus=" + syncStatus +
                ", imageName='" + imageName + '\'' +
                ", userId=" + userId +
                ", purpose='" + purpose + '\'' +
                ", inspectedEntityType=" + inspectedEntityType +
                ", imagePath='" + imagePath + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", recordedDate=" + recordedDate +
                ", recordedDay='" + recordedDay + '\'' +
                ", inspectionDate='" + inspectionDate + '\'' +
                ", submittedQuestionData=" + submittedQuestionData +
                ", attachmentCount='" + attachmentCount + '\'' +
                '}';
    }

    /**
     * Builds and returns a new record and does not read or change this instance. Type 1 takes the
     * entity from the resource and stores entity type 2. Type 2 takes it from the store and stores
     * entity type 1. Any other type, or a null resource or store, leaves the entity fields at
     * their defaults.
     */
    public InspectionData buildInspectionData(int type, Resource resource, Stores store, int userId, String purpose, LocationServiceData mGPS, HashMap<Integer, InspectionQuestions> questionsHashMap) {
        Calendar calendar = Calendar.getInstance();
        // "EEEE" gives the full weekday name in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        // The weekday comes from this Calendar, while recordedDate below comes from a second
        // Calendar.getInstance call, so the two can differ if the calls fall on opposite sides of
        // midnight.
        String day = simpleDateFormat.format(calendar.getTime());
        InspectionData inspectionData = new InspectionData();
        switch (type) {
            case 1:
                if (resource != null) {
                    inspectionData.setInspectedEntityId(resource.getResourceId());
                    inspectionData.setInspectedEntityName(resource.getResourceName());
                    inspectionData.setInspectedEntityAddress(resource.getCustomerAddress());
                    inspectionData.setInspectedEntityType(2);
                }
                break;
            case 2:
                if (store != null) {
                    inspectionData.setInspectedEntityId(store.getStoreId());
                    inspectionData.setInspectedEntityName(store.getStoreName());
                    inspectionData.setInspectedEntityAddress(store.getStoreAddress());
                    inspectionData.setInspectedEntityType(1);
                }
                break;
        }
        inspectionData.setUserId(userId);
        inspectionData.setPurpose(purpose);
        // mGPS must not be null, because its coordinates are read directly.
        inspectionData.setLatitude(mGPS.getmLatitude());
        inspectionData.setLongitude(mGPS.getmLongitude());
        inspectionData.setRecordedDate(Calendar.getInstance().getTime());
        inspectionData.setRecordedDay(day);
        List<SubmittedQuestionData> submittedQuestionData = new ArrayList<>();
        // HashMap iteration order is unspecified, so the submitted questions are not guaranteed to
        // follow question id order.
        for (Map.Entry<Integer, InspectionQuestions> entry : questionsHashMap.entrySet()) {
            InspectionQuestions inspectionQuestions = entry.getValue();
            SubmittedQuestionData submittedData = new SubmittedQuestionData();
            submittedData.setQuestionId(inspectionQuestions.getQuestionId());
            submittedData.setQuestionTitle(inspectionQuestions.getQuestionTitle());
            submittedData.setOptionType(inspectionQuestions.getQuestionOptionType());
            // The back-reference gives each child row the parent it needs as its foreign key when
            // saved.
            submittedData.setmInspectionData(inspectionData);
            List<SubmittedOptions> submittedOptions = new ArrayList<>();
            // A free-text question becomes a single option whose title is the typed answer and
            // whose option id is null.
            if (inspectionQuestions.getQuestionOptionType().equalsIgnoreCase("Input")) {
                SubmittedOptions options = new SubmittedOptions();
                String answer = inspectionQuestions.getSubmittedInputFieldAnswer();
                options.setOptionTitle(answer);
                options.setOptionId(null);
                submittedOptions.add(options);
            } else {
                // Each submitted integer is used as a position in the question's option list, not
                // matched against option ids: a submitted 2 picks the third option, whatever its
                // id is.
                for (Integer optionId : inspectionQuestions.getSubmittedOptions()) {
                    // The options are copied into a list on every iteration so they can be indexed
                    // by position; an index beyond the list size throws IndexOutOfBoundsException.
                    List<InspectionOptions> inspectionOptions_temp = new ArrayList<>(inspectionQuestions.getInspectionOptions());
                    InspectionOptions inspectionOption = inspectionOptions_temp.get(optionId);
                    SubmittedOptions options = new SubmittedOptions();
                    options.setOptionTitle(inspectionOption.getOptionTitle());
                    options.setOptionId(inspectionOption.getOptionId());
                    submittedOptions.add(options);
                }
            }
            submittedData.setSubmittedOptions(submittedOptions);
            List<SubmittedQuestionImage> submittedQuestionImages = new ArrayList<>();
            // Images are copied into a new list, so a question with null or no images still gets
            // an empty list instead of null.
            if (inspectionQuestions.getSubmittedQuestionImages() != null && !inspectionQuestions.getSubmittedQuestionImages().isEmpty()) {
                submittedQuestionImages.addAll(inspectionQuestions.getSubmittedQuestionImages());
            }
            submittedData.setSubmittedQuestionImages(submittedQuestionImages);
            submittedQuestionData.add(submittedData);
        }
        inspectionData.setSubmittedQuestionData(submittedQuestionData);
        return inspectionData;
    }
}
