/*
 * Models one requisition that ORMLite stores as a row of the requisitions table, that Gson fills
 * from JSON using the SerializedName keys, and that Android passes between components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, with a presence byte before each nullable value. Two fields, requisitionDate and
 * storeProducts, have no column; requisitionDate is rebuilt from recordedDate whenever its getter
 * runs, and storeProducts is neither stored nor parcelled.
 */
package com.alnotro.travellingsalesman.model.requisition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "requisitions")
public class Requisitions implements Parcelable {

    /**
     * Local key that ORMLite generates when the row is created, so it stays null on an object
     * built with the no-argument constructor until it is inserted.
     */
    @DatabaseField(columnName = "requisition_id", generatedId = true, canBeNull = false)
    private Integer id;

    /**
     * Second nullable key, kept apart from the local id; being an Integer, it needs the presence
     * byte in the parcel code.
     */
    @DatabaseField(columnName = "server_requisition_id")
    private Integer serverRequisitionId;

    /**
     * Gson reads and writes this under the JSON key "name" rather than the field name.
     */
    @DatabaseField(columnName = "requisition_title")
    @SerializedName("name")
    private String requisitionTitle;

    @DatabaseField(columnName = "unit_id")
    @SerializedName("unit_id")
    private int unitId;

    @DatabaseField(columnName = "user_id")
    @SerializedName("user_id")
    private int userId;

    @DatabaseField(columnName = "to_store_id")
    @SerializedName("to_store_id")
    private int toStoreId;

    @DatabaseField(columnName = "valid_from")
    @SerializedName("valid_from")
    private String validFrom;

    @DatabaseField(columnName = "valid_till")
    @SerializedName("valid_till")
    private String validTill;

    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    @DatabaseField(columnName = "store_id")
    @SerializedName("store_id")
    private int storeId;

    @DatabaseField(columnName = "store_name")
    private String storeName;

    @DatabaseField(columnName = "store_address")
    private String storeAddress;

    /**
     * Stored as text in the yyyy-MM-dd HH:mm:ss pattern rather than as a numeric timestamp;
     * getRequisitionDate reformats it with the day first.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    /**
     * transient keeps Gson from reading or writing this value from JSON, while the parcel code
     * still copies it, as it does longitude.
     */
    @DatabaseField(columnName = "latitude")
    private transient double latitude;

    @DatabaseField(columnName = "longitude")
    private transient double longitude;

    /**
     * Not a column: a derived string that getRequisitionDate overwrites from recordedDate on every
     * call.
     */
    private String requisitionDate;

    /**
     * Not a column and not written to the parcel, so it is null on any copy created from a Parcel.
     */
    private Collection<DistributorProducts> storeProducts;

    /**
     * ORMLite needs a no-argument constructor to build objects for the rows it reads.
     */
    public Requisitions() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a leading byte of 0 means null
     * for id, serverRequisitionId or recordedDate, and any other value means the value follows.
     * storeProducts is not read and stays null.
     */
    protected Requisitions(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            serverRequisitionId = null;
        } else {
            serverRequisitionId = in.readInt();
        }
        requisitionTitle = in.readString();
        unitId = in.readInt();
        userId = in.readInt();
        toStoreId = in.readInt();
        validFrom = in.readString();
        validTill = in.readString();
        syncStatus = in.readInt();
        storeId = in.readInt();
        storeName = in.readString();
        storeAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Read back as written, but replaced on the next getRequisitionDate call.
        requisitionDate = in.readString();
        if (in.readByte() == 0) {
            recordedDate = null;
        } else {
            // The date travels as milliseconds since the epoch, as produced by getTime.
            recordedDate = new Date(in.readLong());
        }
    }

    /**
     * Lets Android recreate single instances and arrays from a Parcel; the Parcelable contract
     * requires a static field with this name.
     */
    public static final Creator<Requisitions> CREATOR = new Creator<Requisitions>() {
        @Override
        public Requisitions createFromParcel(Parcel in) {
            return new Requisitions(in);
        }

        @Override
        public Requisitions[] newArray(int size) {
            return new Requisitions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, or 1 followed by the int, so the reader knows whether an int follows;
        // any change to the order or set of writes here has to be made in the Parcel constructor
        // too.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (serverRequisitionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(serverRequisitionId);
        }
        dest.writeString(requisitionTitle);
        dest.writeInt(unitId);
        dest.writeInt(userId);
        dest.writeInt(toStoreId);
        dest.writeString(validFrom);
        dest.writeString(validTill);
        dest.writeInt(syncStatus);
        dest.writeInt(storeId);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(requisitionDate);
        // Same flag scheme as the ids, with the date stored as its millisecond value.
        if (recordedDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(recordedDate.getTime());
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getServerRequisitionId() {
        return serverRequisitionId;
    }

    public void setServerRequisitionId(Integer serverRequisitionId) {
        this.serverRequisitionId = serverRequisitionId;
    }

    public String getRequisitionTitle() {
        return requisitionTitle;
    }

    public void setRequisitionTitle(String requisitionTitle) {
        this.requisitionTitle = requisitionTitle;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getToStoreId() {
        return toStoreId;
    }

    public void setToStoreId(int toStoreId) {
        this.toStoreId = toStoreId;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Formats recordedDate with the day.month.year HH:mm:ss pattern, stores the result in
     * requisitionDate and returns it, so a value set through setRequisitionDate is replaced. If
     * formatting throws, for example when recordedDate is null, the exception text is logged to
     * Crashlytics and the empty string set first is returned.
     */
    public String getRequisitionDate() {
        requisitionDate = "";
        try {
            requisitionDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(recordedDate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
        return requisitionDate;
    }

    /**
     * A value set here lasts only until the next getRequisitionDate call overwrites it.
     */
    public void setRequisitionDate(String requisitionDate) {
        this.requisitionDate = requisitionDate;
    }

    public Collection<DistributorProducts> getStoreProducts() {
        return storeProducts;
    }

    public void setStoreProducts(Collection<DistributorProducts> storeProducts) {
        this.storeProducts = storeProducts;
    }

    /**
     * Prints requisitionDate as last set or derived, without reformatting it, and includes
     * storeProducts through its own toString.
     */
    @Override
    public String toString() {
        return "Requisitions{" +
                "id=" + id +
                ", serverRequisitionId=" + serverRequisitionId +
                ", requisitionTitle='" + requisitionTitle + '\'' +
                ", unitId=" + unitId +
                ", userId=" + userId +
                ", toStoreId=" + toStoreId +
                ", validFrom='" + validFrom + '\'' +
                ", validTill='" + validTill + '\'' +
                ", syncStatus=" + syncStatus +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                ", recordedDate=" + recordedDate +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", requisitionDate='" + requisitionDate + '\'' +
                ", storeProducts=" + storeProducts +
                '}';
    }
}
