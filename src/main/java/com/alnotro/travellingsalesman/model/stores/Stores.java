/*
 * Holds one store record in three forms: Gson fills it from JSON using the @SerializedName keys,
 * ORMLite stores it in the "stores" table under separate column names, and Parcelable lets Android
 * pass it between components. writeToParcel and the Parcel constructor must handle fields in the
 * same order, because a Parcel has no field names. Three instance methods each build and return a
 * new Stores without reading the instance they are called on. One copies from a
 * StoreCreationResponse's data, one copies from another Stores, and one reads parallel arrays of
 * column names and string values.
 */
package com.alnotro.travellingsalesman.model.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several JSON keys differ from their column names: "unit_id" goes into "outlet_id", "gstn_no"
 * into "gstin", "pan_no" into "customer_pan" and "is_trashed" into "trash". So
 * getStoreWithColumnValue must look up column names, not JSON keys.
 */
@DatabaseTable(tableName = "stores")
public class Stores implements Parcelable {
    /**
     * This is the table's primary key, so ORMLite identifies the row by it. It is a boxed Integer
     * so it can be null, which the Parcel code encodes with a marker byte.
     */
    @SerializedName("id")
    @DatabaseField(id = true, columnName = "store_id", canBeNull = false,index = true)
    private Integer storeId;

    @SerializedName("address")
    @DatabaseField(columnName = "store_address")
    private String storeAddress;

    @SerializedName("contact_number")
    @DatabaseField(columnName = "contact_no",index = true)
    private String StoreContactNumber;

    @SerializedName("name")
    @DatabaseField(columnName = "store_name",index = true)
    private String storeName;

    @SerializedName("pincode")
    @DatabaseField(columnName = "pincode", index = true)
    private String storePincode;

    @SerializedName("store_image")
    @DatabaseField(columnName = "store_image")
    private String storeImage;

    @SerializedName("contact_person")
    @DatabaseField(columnName = "contact_person_name")
    private String storeContactPersonName;

    @SerializedName("store_priority")
    @DatabaseField(columnName = "store_priority", index = true)
    private String storePriority;

    @SerializedName("store_type")
    @DatabaseField(columnName = "store_type", index = true)
    private String storeType;

    @DatabaseField(columnName = "store_unique_id")
    private String uniqueIdentityNo;

    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    /**
     * The column default of false applies at the database level. A newly constructed object is
     * already false, because that is Java's default for boolean.
     */
    @DatabaseField(columnName = "duplicate_store", defaultValue = "false")
    private boolean isDupicate;

    @SerializedName("latitude")
    @DatabaseField(columnName = "latitude")
    private String storeLatitude;

    @SerializedName("longitude")
    @DatabaseField(columnName = "longitude")
    private String storeLongitude;

    @SerializedName("unit_id")
    @DatabaseField(columnName = "outlet_id")
    private int unitId;

    @SerializedName("gstn_no")
    @DatabaseField(columnName = "gstin")
    private String storeGSTNno;

    @SerializedName("pan_no")
    @DatabaseField(columnName = "customer_pan")
    private String storePanNo;

    @SerializedName("is_trashed")
    @DatabaseField(columnName = "trash")
    private boolean isTrashed;

    @SerializedName("tan_no")
    @DatabaseField(columnName = "tan_no")
    private String storeTanNo;

    @SerializedName("tin_no")
    @DatabaseField(columnName = "tin_no")
    private String storeTinNo;

    @SerializedName("user_id")
    @DatabaseField(columnName = "user_id")
    private int userId;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows. The three
     * copy methods below also start from it.
     */
    public Stores() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added, removed or moved
     * in only one of the two methods shifts every later read onto the wrong bytes.
     */
    protected Stores(Parcel in) {
        // A leading byte tells whether an id follows. For example, storeId 42 is written as byte 1
        // then int 42, while null is written as byte 0 alone with no int. Reading an int after a 0
        // would consume the address bytes.
        if (in.readByte() == 0) {
            storeId = null;
        } else {
            storeId = in.readInt();
        }
        storeAddress = in.readString();
        StoreContactNumber = in.readString();
        storeName = in.readString();
        storePincode = in.readString();
        storeImage = in.readString();
        storeContactPersonName = in.readString();
        storePriority = in.readString();
        storeType = in.readString();
        uniqueIdentityNo = in.readString();
        syncStatus = in.readInt();
        // Booleans travel as a single byte, and any nonzero value reads back as true.
        isDupicate = in.readByte() != 0;
        storeLatitude = in.readString();
        storeLongitude = in.readString();
        unitId = in.readInt();
        storeGSTNno = in.readString();
        storePanNo = in.readString();
        isTrashed = in.readByte() != 0;
        storeTanNo = in.readString();
        storeTinNo = in.readString();
        userId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the marker byte the constructor expects. Keep the null check, because unboxing a
        // null storeId in writeInt would throw NullPointerException.
        if (storeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(storeId);
        }
        dest.writeString(storeAddress);
        dest.writeString(StoreContactNumber);
        dest.writeString(storeName);
        dest.writeString(storePincode);
        dest.writeString(storeImage);
        dest.writeString(storeContactPersonName);
        dest.writeString(storePriority);
        dest.writeString(storeType);
        dest.writeString(uniqueIdentityNo);
        dest.writeInt(syncStatus);
        dest.writeByte((byte) (isDupicate ? 1 : 0));
        dest.writeString(storeLatitude);
        dest.writeString(storeLongitude);
        dest.writeInt(unitId);
        dest.writeString(storeGSTNno);
        dest.writeString(storePanNo);
        dest.writeByte((byte) (isTrashed ? 1 : 0));
        dest.writeString(storeTanNo);
        dest.writeString(storeTinNo);
        dest.writeInt(userId);
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild objects.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreContactNumber() {
        return StoreContactNumber;
    }

    public void setStoreContactNumber(String storeContactNumber) {
        StoreContactNumber = storeContactNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePincode() {
        return storePincode;
    }

    public void setStorePincode(String storePincode) {
        this.storePincode = storePincode;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getStoreContactPersonName() {
        return storeContactPersonName;
    }

    public void setStoreContactPersonName(String storeContactPersonName) {
        this.storeContactPersonName = storeContactPersonName;
    }

    public String getStorePriority() {
        return storePriority;
    }

    public void setStorePriority(String storePriority) {
        this.storePriority = storePriority;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getUniqueIdentityNo() {
        return uniqueIdentityNo;
    }

    public void setUniqueIdentityNo(String uniqueIdentityNo) {
        this.uniqueIdentityNo = uniqueIdentityNo;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isDupicate() {
        return isDupicate;
    }

    public void setDupicate(boolean dupicate) {
        isDupicate = dupicate;
    }

    public String getStoreLatitude() {
        return storeLatitude;
    }

    public void setStoreLatitude(String storeLatitude) {
        this.storeLatitude = storeLatitude;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.storeLongitude = storeLongitude;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getStoreGSTNno() {
        return storeGSTNno;
    }

    public void setStoreGSTNno(String storeGSTNno) {
        this.storeGSTNno = storeGSTNno;
    }

    public String getStorePanNo() {
        return storePanNo;
    }

    public void setStorePanNo(String storePanNo) {
        this.storePanNo = storePanNo;
    }

    public boolean isTrashed() {
        return isTrashed;
    }

    public void setTrashed(boolean trashed) {
        isTrashed = trashed;
    }

    public String getStoreTanNo() {
        return storeTanNo;
    }

    public void setStoreTanNo(String storeTanNo) {
        this.storeTanNo = storeTanNo;
    }

    public String getStoreTinNo() {
        return storeTinNo;
    }

    public void setStoreTinNo(String storeTinNo) {
        this.storeTinNo = storeTinNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns only the name, so anything that prints a Stores shows just the name. The result is
     * null when no name has been set.
     */
    @Override
    public String toString() {
        return storeName;
    }

    /**
     * Copies every field from the object returned by response.getData() into a fresh Stores,
     * calling getData() again for each field. If response or its data is null, the first setter
     * line throws NullPointerException before anything is returned.
     */
    public Stores buildExistingStoreData(StoreCreationResponse response) {
        Stores store = new Stores();

        store.setStoreContactNumber(response.getData().getStoreContactNumber());
        store.setDupicate(response.getData().isDupicate());
        store.setTrashed(response.getData().isTrashed());
        store.setStoreAddress(response.getData().getStoreAddress());
        store.setStoreContactPersonName(response.getData().getStoreContactPersonName());
        store.setStoreGSTNno(response.getData().getStoreGSTNno());
        store.setStoreId(response.getData().getStoreId());
        store.setStoreImage(response.getData().getStoreImage());
        store.setStoreLatitude(response.getData().getStoreLatitude());
        store.setStoreLongitude(response.getData().getStoreLongitude());
        store.setStoreName(response.getData().getStoreName());
        store.setStorePanNo(response.getData().getStorePanNo());
        store.setStorePincode(response.getData().getStorePincode());
        store.setStorePriority(response.getData().getStorePriority());
        store.setStoreTanNo(response.getData().getStoreTanNo());
        store.setStoreTinNo(response.getData().getStoreTinNo());
        store.setStoreType(response.getData().getStoreType());
        store.setSyncStatus(response.getData().getSyncStatus());
        store.setUniqueIdentityNo(response.getData().getUniqueIdentityNo());
        store.setUnitId(response.getData().getUnitId());
        store.setUserId(response.getData().getUserId());
        return store;
    }

    /**
     * Makes a field-by-field copy of the given store. String and Integer references are shared,
     * not duplicated, which is harmless because those types are immutable. A null argument throws
     * NullPointerException.
     */
    public Stores getStore(Stores response) {
        Stores store = new Stores();
        store.setStoreContactNumber(response.getStoreContactNumber());
        store.setDupicate(response.isDupicate());
        store.setTrashed(response.isTrashed());
        store.setStoreAddress(response.getStoreAddress());
        store.setStoreContactPersonName(response.getStoreContactPersonName());
        store.setStoreGSTNno(response.getStoreGSTNno());
        store.setStoreId(response.getStoreId());
        store.setStoreImage(response.getStoreImage());
        store.setStoreLatitude(response.getStoreLatitude());
        store.setStoreLongitude(response.getStoreLongitude());
        store.setStoreName(response.getStoreName());
        store.setStorePanNo(response.getStorePanNo());
        store.setStorePincode(response.getStorePincode());
        store.setStorePriority(response.getStorePriority());
        store.setStoreTanNo(response.getStoreTanNo());
        store.setStoreTinNo(response.getStoreTinNo());
        store.setStoreType(response.getStoreType());
        store.setSyncStatus(response.getSyncStatus());
        store.setUniqueIdentityNo(response.getUniqueIdentityNo());
        store.setUnitId(response.getUnitId());
        store.setUserId(response.getUserId());
        return store;
    }

    /**
     * fieldNames and data must be parallel arrays of database column names and their string
     * values. A field missing from fieldNames makes indexOf return -1, and data[-1] throws
     * ArrayIndexOutOfBoundsException. If a name repeats, its first position wins. For example,
     * with fieldNames {"store_id","store_name",...} and data {"7","Corner Shop",...}, storeId
     * becomes 7 and storeName becomes "Corner Shop".
     */
    public Stores getStoreWithColumnValue(String fieldNames[], String data[]) {

        Stores store = new Stores();
        // The copy into a List only makes indexOf available, and each field lookup scans the list
        // from its start.
        List<String> list = new ArrayList<String>(Arrays.asList(fieldNames));

        store.setStoreContactNumber(data[list.indexOf("contact_no")]);
        // Either "1" or a case-insensitive "true" counts as true. Anything else, including "0",
        // "false" or null, gives false, because Boolean.parseBoolean returns false for null.
        store.setDupicate("1".equals(data[list.indexOf("duplicate_store")]) || Boolean.parseBoolean(data[list.indexOf("duplicate_store")]));
        // Only Boolean.parseBoolean is applied here, so only a case-insensitive "true" gives true.
        // For instance, "1" yields false.
        store.setTrashed(Boolean.parseBoolean(data[list.indexOf("trash")]));
        store.setStoreAddress(data[list.indexOf("store_address")]);
        store.setStoreContactPersonName(data[list.indexOf("contact_person_name")]);
        store.setStoreGSTNno(data[list.indexOf("gstin")]);
        // Integer.valueOf throws NumberFormatException on null, empty or non-numeric text, for
        // example "" or "abc". "12" becomes 12.
        store.setStoreId(Integer.valueOf(data[list.indexOf("store_id")]));
        store.setStoreImage(data[list.indexOf("store_image")]);
        store.setStoreLatitude(data[list.indexOf("latitude")]);
        store.setStoreLongitude(data[list.indexOf("longitude")]);
        store.setStoreName(data[list.indexOf("store_name")]);
        store.setStorePanNo(data[list.indexOf("customer_pan")]);
        store.setStorePincode(data[list.indexOf("pincode")]);
        store.setStorePriority(data[list.indexOf("store_priority")]);
        store.setStoreTanNo(data[list.indexOf("tan_no")]);
        store.setStoreTinNo(data[list.indexOf("tin_no")]);
        store.setStoreType(data[list.indexOf("store_type")]);
        // The three int fields use Integer.parseInt, which has the same NumberFormatException
        // behaviour as store_id. Because of that, a null in sync_status, outlet_id or user_id
        // aborts the whole build instead of defaulting to 0.
        store.setSyncStatus(Integer.parseInt(data[list.indexOf("sync_status")]));
        store.setUniqueIdentityNo(data[list.indexOf("store_unique_id")]);
        store.setUnitId(Integer.parseInt(data[list.indexOf("outlet_id")]));
        store.setUserId(Integer.parseInt(data[list.indexOf("user_id")]));
        return store;

    }
}
