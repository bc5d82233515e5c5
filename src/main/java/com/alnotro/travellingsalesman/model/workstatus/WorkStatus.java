/*
 * One work-status entry recorded by a user, with remarks, optional coordinates and a time, stored
 * as an ORMLite row with a generated id and a sync status number. The full constructor fills
 * everything but id and syncStatus, so syncStatus starts at 0 until setSyncStatus changes it.
 * ORMLite uses the no-argument constructor when reading rows.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "work_status")
public class WorkStatus {

    @DatabaseField(columnName = "id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "status")
    private String status;

    @DatabaseField(columnName = "remarks")
    private String remarks;

    @DatabaseField(columnName = "user_id")
    private int userId;

    /**
     * Boxed Double so a missing location is stored as null rather than 0.0, which is a real
     * coordinate.
     */
    @DatabaseField(columnName = "latitude")
    private Double latitude;

    @DatabaseField(columnName = "longitude")
    private Double longitude;

    /**
     * Saved as text in this pattern, so milliseconds are dropped when the row is written.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    public WorkStatus() {
    }

    public WorkStatus(String status, String remarks, int userId, Double latitude, Double longitude, Date recordedDate) {
        this.status = status;
        this.remarks = remarks;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.recordedDate = recordedDate;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getUserId() {
        return userId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    @Override
    public String toString() {
        // Leaves out latitude and longitude.
        return "WorkStatus{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", remarks='" + remarks + '\'' +
                ", userId=" + userId +
                ", recordedDate=" + recordedDate +
                ", syncStatus=" + syncStatus +
                '}';
    }
}
