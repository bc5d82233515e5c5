/*
 * Holds a user's achieved percentage and incentive amount. Gson reads it from JSON, ORMLite keeps
 * it as one row, and Parcelable lets Android components pass it along. The id is the primary key
 * and is supplied rather than generated, so setId must give it a value before saving.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "achieved_targets")
public class AchievedTargets implements Parcelable {

    // the row id is the user id: one row per user
    @DatabaseField(columnName = "id", id = true, canBeNull = false)
    private int id;

    @SerializedName("achieved_percentage")
    @DatabaseField(columnName = "achieved_percentage")
    private double achievedPercentage;

    @SerializedName("incentive_amount")
    @DatabaseField(columnName = "incentive_amount")
    private double incentiveAmount;

    /**
     * Stored as text in this pattern, not as a number, so milliseconds are lost and a date read
     * back can be up to a second earlier.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    public AchievedTargets() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, percentage, incentive, then the date as a
     * long.
     */
    protected AchievedTargets(Parcel in) {
        id = in.readInt();
        achievedPercentage = in.readDouble();
        incentiveAmount = in.readDouble();
        long date = in.readLong();
        recordedDate = date == -1 ? null : new Date(date);
    }

    public static final Creator<AchievedTargets> CREATOR = new Creator<AchievedTargets>() {
        @Override
        public AchievedTargets createFromParcel(Parcel in) {
            return new AchievedTargets(in);
        }

        @Override
        public AchievedTargets[] newArray(int size) {
            return new AchievedTargets[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(achievedPercentage);
        dest.writeDouble(incentiveAmount);
        // Parcel has no null long, so -1 marks a missing date and the constructor turns it back
        // into null.
        dest.writeLong(recordedDate == null ? -1 : recordedDate.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAchievedPercentage() {
        return achievedPercentage;
    }

    public double getIncentiveAmount() {
        return incentiveAmount;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    @Override
    public String toString() {
        return "AchievedTargets{" +
                "id=" + id +
                ", achievedPercentage=" + achievedPercentage +
                ", incentiveAmount=" + incentiveAmount +
                ", recordedDate=" + recordedDate +
                '}';
    }
}
