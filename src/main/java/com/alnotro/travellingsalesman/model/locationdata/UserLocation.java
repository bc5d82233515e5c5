/*
 * Maps one recorded position of a user to a row of the ORMLite table locations, with coordinates,
 * a record time, a sync flag, the user id and remarks. Code reads and writes the columns through
 * the getters and setters, and ORMLite fills the generated id on insert.
 */
package com.alnotro.travellingsalesman.model.locationdata;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "locations")
public class UserLocation {
    /**
     * Generated by the database on insert; stays 0 on an object that has not been created yet.
     */
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "location_id")
    private long id;
    /**
     * Coordinates default to 0.0, so an unset position is stored as 0,0 rather than null.
     */
    @DatabaseField(columnName = "latitude")
    private double mLatitude = 0.0;
    @DatabaseField(columnName = "longitude")
    private double mLongitude = 0.0;


    /**
     * Stored as text in the pattern yyyy-MM-dd HH:mm:ss, so milliseconds are dropped and the value
     * read back holds whole seconds.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;
    @DatabaseField(canBeNull = false, columnName = "sync_status")
    private int syncStatus;
    @DatabaseField(columnName = "user_id")
    private int userId;

    @DatabaseField(columnName = "retrieve_remarks")
    private String retrieveRemarks;

    /**
     * ORMLite needs this no-argument constructor to build the objects for rows it reads.
     */
    public UserLocation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRetrieveRemarks() {
        return retrieveRemarks;
    }

    public void setRetrieveRemarks(String retrieveRemarks) {
        this.retrieveRemarks = retrieveRemarks;
    }

    @Override
    public String toString() {
        return "UserLocation{" +
                "id=" + id +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", recordedDate=" + recordedDate +
                ", syncStatus=" + syncStatus +
                ", userId=" + userId +
                ", retrieveRemarks='" + retrieveRemarks + '\'' +
                '}';
    }
}
