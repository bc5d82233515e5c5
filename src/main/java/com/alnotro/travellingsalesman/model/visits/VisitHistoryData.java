/*
 * Holds one visit record, either a visit to a resource linked to a customer or a visit to a store,
 * for storage in the visit_history table through ORMLite and for passing between Android
 * components as a Parcelable. A visit is opened by buildVisitData or buildStoreVisitData, which
 * stamp the date, weekday and check-in time, and is later closed by updateVisitData or
 * updateStoreVisitData, which add the check-out time and remarks. The display getters (visit date,
 * shortened times, assignment label) derive their values from the stored columns each time they
 * are called. Parcel reading and writing must keep one field order.
 */
package com.alnotro.travellingsalesman.model.visits;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "visit_history")
public class VisitHistoryData implements Parcelable, Comparable<VisitHistoryData> {

    /**
     * Assigned by the database on insert, so it stays null until the row is saved; compareTo
     * unboxes it and needs it non-null on both objects.
     */
    @DatabaseField(columnName = "visit_history_id", canBeNull = false , generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "visited_entity_id", canBeNull = false)
    private int visitedEntityId;

    @DatabaseField(columnName = "visited_entity_name")
    private String visitedEntityName;

    @DatabaseField(columnName = "customer_id", canBeNull = false)
    private int customerId;

    @DatabaseField(columnName = "customer_state_id")
    private Integer customerStateId;

    @DatabaseField(columnName = "customer_state_name")
    private String customerStateName;

    @DatabaseField(columnName = "visited_entity_address", canBeNull = false)
    private String visitedEntityAddress;

    /**
     * Both build methods set this to 0 for a new visit.
     */
    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    /**
     * buildVisitData sets 2 for a resource/customer visit and buildStoreVisitData sets 1 for a
     * store visit.
     */
    @DatabaseField(columnName = "visited_entity_type")
    private int visitedEntityType;

    /**
     * Check-in time written by the build methods in "HH:mm:ss" form, e.g. "14:05:33";
     * getVisitInTime trims it to hours and minutes.
     */
    @DatabaseField(columnName = "intime")
    private String inTime;

    /**
     * Check-out time in "HH:mm:ss" form, set only when a visit is closed by updateVisitData or
     * updateStoreVisitData.
     */
    @DatabaseField(columnName = "outtime")
    private String outTime;

    @DatabaseField(columnName = "user_id", canBeNull = false)
    private int userId;

    // 1 If assigned by manager or 2 if self allocated

    @DatabaseField(columnName = "allocation_status", canBeNull = false)
    private int allocationStatus;

    @DatabaseField(columnName = "visit_type", canBeNull = false)
    private String visitType;

    @DatabaseField(columnName = "visit_reason", canBeNull = false)
    private String visitReason;

    @DatabaseField(columnName = "visit_remarks")
    private String visitRemarks;

    @DatabaseField(columnName = "latitude")
    private Double latitude;

    @DatabaseField(columnName = "longitude")
    private Double longitude;

    /**
     * Kept as a Date in memory but stored as text in "yyyy-MM-dd HH:mm:ss" form; getVisitDate
     * reformats it for display.
     */
    @DatabaseField(columnName = "visit_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    /**
     * Full weekday name of the visit, produced with the "EEEE" pattern, e.g. "Monday" in an
     * English locale.
     */
    @DatabaseField(columnName = "visit_day")
    private String recordedDay;

    /**
     * Date part only, in "yyyy-MM-dd" form, set by the build methods.
     */
    @DatabaseField(columnName = "created_at")
    private String createdAt;


    /**
     * Cache for getVisitDate, which overwrites it on every call, so a value passed to setVisitDate
     * is replaced by the next get.
     */
    private String visitDate;

    private String visitInTime;

    private String visitOutTime;

    /**
     * Overwritten from allocationStatus by every call to getAssignmentStatus.
     */
    private String assignmentStatus;

    private Integer presentCustomerStateId;

    private String presentCustomerState;


    /**
     * No-argument constructor used by the build methods and needed by ORMLite to create rows it
     * reads.
     */
    public VisitHistoryData(){

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; for each nullable boxed field a
     * leading byte tells whether a value follows (0 means null, anything else means an int or
     * double comes next).
     */
    protected VisitHistoryData(Parcel in) {
        // The presence byte must be consumed before the value, otherwise every later read would be
        // shifted by one slot.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        visitedEntityId = in.readInt();
        visitedEntityName = in.readString();
        customerId = in.readInt();
        if (in.readByte() == 0) {
            customerStateId = null;
        } else {
            customerStateId = in.readInt();
        }
        customerStateName = in.readString();
        visitedEntityAddress = in.readString();
        syncStatus = in.readInt();
        visitedEntityType = in.readInt();
        inTime = in.readString();
        outTime = in.readString();
        userId = in.readInt();
        allocationStatus = in.readInt();
        visitType = in.readString();
        visitReason = in.readString();
        visitRemarks = in.readString();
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
        recordedDay = in.readString();
        createdAt = in.readString();
        visitDate = in.readString();
        visitInTime = in.readString();
        visitOutTime = in.readString();
        assignmentStatus = in.readString();
        if (in.readByte() == 0) {
            presentCustomerStateId = null;
        } else {
            presentCustomerStateId = in.readInt();
        }
        presentCustomerState = in.readString();
    }

    /**
     * Writes a 0/1 presence byte before each Integer or Double that may be null, because Parcel
     * has no direct null form for them; any field added here must be read at the same position in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(visitedEntityId);
        dest.writeString(visitedEntityName);
        dest.writeInt(customerId);
        if (customerStateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerStateId);
        }
        dest.writeString(customerStateName);
        dest.writeString(visitedEntityAddress);
        dest.writeInt(syncStatus);
        dest.writeInt(visitedEntityType);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeInt(userId);
        dest.writeInt(allocationStatus);
        dest.writeString(visitType);
        dest.writeString(visitReason);
        dest.writeString(visitRemarks);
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
        dest.writeString(recordedDay);
        dest.writeString(createdAt);
        dest.writeString(visitDate);
        dest.writeString(visitInTime);
        dest.writeString(visitOutTime);
        dest.writeString(assignmentStatus);
        if (presentCustomerStateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(presentCustomerStateId);
        }
        dest.writeString(presentCustomerState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild objects and arrays of this type from a parcel, delegating to the Parcel
     * constructor.
     */
    public static final Creator<VisitHistoryData> CREATOR = new Creator<VisitHistoryData>() {
        @Override
        public VisitHistoryData createFromParcel(Parcel in) {
            return new VisitHistoryData(in);
        }

        @Override
        public VisitHistoryData[] newArray(int size) {
            return new VisitHistoryData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getVisitedEntityId() {
        return visitedEntityId;
    }

    public void setVisitedEntityId(int visitedEntityId) {
        this.visitedEntityId = visitedEntityId;
    }

    public String getVisitedEntityName() {
        return visitedEntityName;
    }

    public void setVisitedEntityName(String visitedEntityName) {
        this.visitedEntityName = visitedEntityName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public Integer getCustomerStateId() {
        return customerStateId;
    }

    public void setCustomerStateId(Integer customerStateId) {
        this.customerStateId = customerStateId;
    }

    public String getCustomerStateName() {
        return customerStateName;
    }

    public void setCustomerStateName(String customerStateName) {
        this.customerStateName = customerStateName;
    }

    public String getVisitedEntityAddress() {
        return visitedEntityAddress;
    }

    public void setVisitedEntityAddress(String visitedEntityAddress) {
        this.visitedEntityAddress = visitedEntityAddress;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncState) {
        this.syncStatus = syncState;
    }

    public int getVisitedEntityType() {
        return visitedEntityType;
    }

    public void setVisitedEntityType(int visitedEntityType) {
        this.visitedEntityType = visitedEntityType;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAllocationStatus() {
        return allocationStatus;
    }

    public void setAllocationStatus(int allocationStatus) {
        this.allocationStatus = allocationStatus;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getVisitRemarks() {
        return visitRemarks;
    }

    public void setVisitRemarks(String visitRemarks) {
        this.visitRemarks = visitRemarks;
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
     * Formats recordedDate as "dd.MM.yyyy", e.g. a date of 2 March stored as "...-03-02 10:15:00"
     * becomes "02.03.<year>". If formatting throws, for instance when recordedDate is null, the
     * error is logged to Crashlytics and logcat and an empty string is returned.
     */
    public String getVisitDate() {
        // Reset first so a failed format yields "" rather than an earlier value.
        visitDate = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
            visitDate = sdf1.format(recordedDate);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e("Orders", "getOrderDate: ", ex);
        }
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Drops the last three characters of inTime, so "14:05:33" becomes "14:05". If inTime is null
     * or shorter than three characters the field is left as it was and whatever setVisitInTime or
     * an earlier call stored is returned.
     */
    public String getVisitInTime() {
        if(inTime!=null&&!inTime.isEmpty()&&inTime.length()>=3){
            visitInTime=inTime.substring(0,inTime.length()-3);
        }
        return visitInTime;
    }

    public void setVisitInTime(String visitInTime) {
        this.visitInTime = visitInTime;
    }

    /**
     * Same trimming as getVisitInTime but for outTime, so an open visit with no outTime returns
     * the stored field, which may be null.
     */
    public String getVisitOutTime() {
        if(outTime!=null&&!outTime.isEmpty()&&outTime.length()>=3){
            visitOutTime=outTime.substring(0,outTime.length()-3);
        }
        return visitOutTime;
    }

    public void setVisitOutTime(String visitOutTime) {
        this.visitOutTime = visitOutTime;
    }

    /**
     * Maps allocationStatus to a label: 1 gives "ASSIGNED VISIT", 2 gives "UNASSIGNED VISIT", and
     * any other value, including the default 0, gives an empty string.
     */
    public String getAssignmentStatus() {
        assignmentStatus="";
        if(allocationStatus==1){
            assignmentStatus="ASSIGNED VISIT";
        }
        else if(allocationStatus==2){
            assignmentStatus="UNASSIGNED VISIT";
        }
        return assignmentStatus;
    }

    public void setAssignmentStatus(String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    public Integer getPresentCustomerStateId() {
        return presentCustomerStateId;
    }

    public void setPresentCustomerStateId(Integer presentCustomerStateId) {
        this.presentCustomerStateId = presentCustomerStateId;
    }

    public String getPresentCustomerState() {
        return presentCustomerState;
    }

    public void setPresentCustomerState(String presentCustomerState) {
        this.presentCustomerState = presentCustomerState;
    }

    /**
     * Orders by id in descending order, since the argument's id comes first in the subtraction.
     * For ids 5 and 9, comparing 5 to 9 gives 9 - 5 = 4, a positive result, so 9 sorts before 5.
     */
    @Override
    public int compareTo(VisitHistoryData o) {
        return o.getId()-this.getId();
    }

    /**
     * Reads fields directly, so derived values such as visitDate show only what the last getter
     * call or setter left in them.
     */
    @Override
    public String toString() {
        return "VisitHistoryData{" +
                "id=" + id +
                ", visitedEntityId=" + visitedEntityId +
                ", visitedEntityName='" + visitedEntityName + '\'' +
                ", customerId=" + customerId +
                ", customerStateId=" + customerStateId +
                ", customerStateName='" + customerStateName + '\'' +
                ", visitedEntityAddress='" + visitedEntityAddress + '\'' +
                ", syncStatus=" + syncStatus +
                ", visitedEntityType=" + visitedEntityType +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", userId=" + userId +
                ", allocationStatus=" + allocationStatus +
                ", visitType='" + visitType + '\'' +
                ", visitReason='" + visitReason + '\'' +
                ", visitRemarks='" + visitRemarks + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", recordedDate=" + recordedDate +
                ", recordedDay='" + recordedDay + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", visitDate='" + visitDate + '\'' +
                ", visitInTime='" + visitInTime + '\'' +
                ", visitOutTime='" + visitOutTime + '\'' +
                ", assignmentStatus='" + assignmentStatus + '\'' +
                ", presentCustomerStateId=" + presentCustomerStateId +
                ", presentCustomerState='" + presentCustomerState + '\'' +
                '}';
    }

    /**
     * Opens a new visit for a resource and returns a new object; the instance it is called on is
     * not changed. Coordinates, customer, name and address come from the arguments, the time
     * fields from the current clock and default locale, and outTime stays unset until
     * updateVisitData.
     */
    public VisitHistoryData buildVisitData(int allocation, Double latitude, Double longitude,
                                           Resource resource, int userId){
        VisitHistoryData visitHistoryData = new VisitHistoryData();

        // This calendar supplies only the weekday; the date, time and createdAt each read the
        // clock again through their own Calendar.getInstance call.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        String day  = dayFormat.format(calendar.getTime());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        visitHistoryData.setLatitude(latitude);
        visitHistoryData.setLongitude(longitude);
        visitHistoryData.setCustomerId(resource.getCustomerId());
        visitHistoryData.setRecordedDate(Calendar.getInstance().getTime());
        visitHistoryData.setRecordedDay(day);
        visitHistoryData.setVisitedEntityId(resource.getResourceId());
        visitHistoryData.setVisitedEntityName(resource.getResourceName());
        visitHistoryData.setVisitedEntityAddress(resource.getCustomerAddress());
        visitHistoryData.setVisitedEntityType(2);
        visitHistoryData.setSyncStatus(0);
        visitHistoryData.setInTime(timeFormat.format(Calendar.getInstance().getTime()));
        visitHistoryData.setUserId(userId);

        // Only 1 (manager assigned) and 2 (self allocated) are handled; any other value leaves
        // visitType and visitReason null and allocationStatus 0, although those columns are
        // declared non-null.
        if(allocation==1){
            visitHistoryData.setVisitType("Assigned");
            visitHistoryData.setVisitReason("allocated by manager");
            visitHistoryData.setAllocationStatus(1);
        } else if(allocation==2){
            visitHistoryData.setVisitType("Unassigned");
            visitHistoryData.setVisitReason("allocated by self");
            visitHistoryData.setAllocationStatus(2);
        }

        visitHistoryData.setCreatedAt(dateFormat.format(Calendar.getInstance().getTime()));

        return visitHistoryData;
    }

    /**
     * Closes a visit by stamping the current time as outTime and storing the remarks, changing the
     * passed object in place and returning that same object. A null customerStates keeps the
     * existing state id and name; remarks are replaced even when null.
     */
    public VisitHistoryData updateVisitData(VisitHistoryData visitHistoryData, CustomerStates customerStates, String visitRemarks){

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        visitHistoryData.setOutTime(timeFormat.format(Calendar.getInstance().getTime()));

        if(customerStates!=null){
            visitHistoryData.setCustomerStateId(customerStates.getId());
            visitHistoryData.setCustomerStateName(customerStates.getState());
        }

        visitHistoryData.setVisitRemarks(visitRemarks);

        return visitHistoryData;
    }

    /**
     * Opens a store visit, built the same way as buildVisitData, but with entity type 1,
     * customerId fixed at 0 and the visit always marked as manager assigned (allocation status 1).
     */
    public VisitHistoryData buildStoreVisitData(Double latitude, Double longitude, Stores stores, int userId){
        VisitHistoryData visitHistoryData = new VisitHistoryData();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        String day  = dayFormat.format(calendar.getTime());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        visitHistoryData.setLatitude(latitude);
        visitHistoryData.setLongitude(longitude);
        visitHistoryData.setRecordedDate(Calendar.getInstance().getTime());
        visitHistoryData.setRecordedDay(day);
        visitHistoryData.setVisitedEntityId(stores.getStoreId());
        visitHistoryData.setVisitedEntityName(stores.getStoreName());
        visitHistoryData.setVisitedEntityAddress(stores.getStoreAddress());
        visitHistoryData.setVisitedEntityType(1);
        visitHistoryData.setSyncStatus(0);
        visitHistoryData.setInTime(timeFormat.format(Calendar.getInstance().getTime()));
        visitHistoryData.setUserId(userId);
        visitHistoryData.setCreatedAt(dateFormat.format(Calendar.getInstance().getTime()));

        // Set to 0 because no customer is involved in a store visit, while the customer_id column
        // does not accept null.
        visitHistoryData.setCustomerId(0);

        visitHistoryData.setAllocationStatus(1);
        visitHistoryData.setVisitType("Assigned");
        visitHistoryData.setVisitReason("allocated by manager");

        return visitHistoryData;
    }

    /**
     * Closes a store visit with the current outTime and the given remarks, changing and returning
     * the passed object; customer state fields are left untouched.
     */
    public VisitHistoryData updateStoreVisitData(VisitHistoryData visitHistoryData, String visitRemarks){

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        visitHistoryData.setOutTime(timeFormat.format(Calendar.getInstance().getTime()));
        visitHistoryData.setVisitRemarks(visitRemarks);

        return visitHistoryData;
    }
}
