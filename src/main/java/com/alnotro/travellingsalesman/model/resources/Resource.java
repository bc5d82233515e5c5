/*
 * Holds one resource record in three forms: JSON from the server through Gson's serialized names,
 * a row of the ORMLite "resources" table, and an Android Parcel passed between components. The
 * JSON key and the column name often differ for the same field (bit_id is read into beatId and
 * stored as beat_id), and some fields exist in only one of these forms. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Three builder methods create
 * fresh instances by copying from a server response, from another Resource, or from a raw query
 * row keyed by column name.
 */
package com.alnotro.travellingsalesman.model.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DatabaseTable(tableName = "resources")
public class Resource implements Parcelable {
    /**
     * Primary key of the table (id = true), filled from the JSON "id"; it may not be null when a
     * row is written.
     */
    @SerializedName("id")
    @DatabaseField(index = true, id = true, columnName = "resource_id", canBeNull = false)
    private Integer resourceId;

    @SerializedName("name")
    @DatabaseField(index = true, columnName = "resource_name")
    private String resourceName;

    @SerializedName("unique_identity_no")
    @DatabaseField(columnName = "unique_id")
    private String uniqueIdentityNo;

    @SerializedName("customer_state")
    @DatabaseField(columnName = "customer_state_name")
    private String customerState;

    /**
     * The JSON key is "bit_id" but the column is "beat_id", and beatName below follows the same
     * pattern; getResourceWithColumnValue must look up the column names, not the JSON keys.
     */
    @SerializedName("bit_id")
    @DatabaseField(index = true, columnName = "beat_id")
    private Integer beatId;

    @SerializedName("bit_name")
    @DatabaseField(index = true, columnName = "beat_name")
    private String beatName;

    /**
     * Primitive int, so a value missing from JSON or never set reads as 0 rather than null, and
     * the parcel writes it without a presence byte.
     */
    @SerializedName("user_id")
    @DatabaseField(columnName = "user_id")
    private int userId;

    @SerializedName("child_user_id")
    @DatabaseField(columnName = "child_user_id")
    private Integer childUserId;

    @SerializedName("customer_id")
    @DatabaseField(columnName = "customer_id")
    private Integer customerId;

    @SerializedName("recorded_at")
    @DatabaseField(columnName = "recorded_date")
    private String recordedDate;

    /**
     * JSON "mobile_no" is stored in column "resource_contact_no"; the two address fields below
     * likewise use resource_* column names although the fields are named customer*.
     */
    @SerializedName("mobile_no")
    @DatabaseField(columnName = "resource_contact_no")
    private String customerContactNo;

    @SerializedName("address_id")
    @DatabaseField(columnName = "resource_address_id")
    private Integer customerAddressId;

    @SerializedName("delivery_address")
    @DatabaseField(columnName = "resource_address")
    private String customerAddress;

    /**
     * Latitude and longitude are kept as text exactly as received; nothing in this class parses
     * them into numbers.
     */
    @SerializedName("latitude")
    @DatabaseField(columnName = "latitude")
    private String customerLatitude;

    @SerializedName("longitude")
    @DatabaseField(columnName = "longitude")
    private String customerLongitude;

    @SerializedName("customer_state_id")
    @DatabaseField(columnName = "customer_state_id")
    private Integer customerStateId;

    @SerializedName("resource_state_id")
    @DatabaseField(columnName = "resource_state_id")
    private Integer resourceStateId;

    @SerializedName("resource_state_name")
    @DatabaseField(columnName = "resource_state_name")
    private String resourceStateName;

    @SerializedName("resource_type")
    @DatabaseField(columnName = "resource_type")
    private String resourceType;

    @SerializedName("resource_type_id")
    @DatabaseField(columnName = "resource_type_id")
    private Integer resourceTypeId;

    /**
     * Read from JSON but has no column of its own; the table's section_id column belongs to the
     * mSections foreign field, so a row loaded from the table leaves this field null and carries
     * the section through mSections.
     */
    @SerializedName("section_id")
    private Integer sectionId;

    /**
     * JSON "unit_id" is stored in column "outlet_id".
     */
    @SerializedName("unit_id")
    @DatabaseField(columnName = "outlet_id")
    private Integer unitId;

    /**
     * The column defaults to false when a row is inserted without a value;
     * getResourceWithColumnValue treats either "1" or "true" as set.
     */
    @DatabaseField(columnName = "duplicate",defaultValue = "false")
    private boolean isDupicate;

    /**
     * Filled from JSON only; it is neither a table column nor written to the parcel.
     */
    @SerializedName("properties")
    private Properties mProperties;

    /**
     * Neither a column nor part of the parcel; it changes only through setmCustomer.
     */
    private Customers mCustomer;

    /**
     * Filled from JSON only; it is neither a table column nor written to the parcel.
     */
    @SerializedName("availabilities")
    private List<Object> mAvailabilities;

    /**
     * Foreign reference whose Sections id is stored in column section_id; foreignAutoRefresh loads
     * the Sections object when a Resource is read, foreignAutoCreate inserts the Sections row on
     * create when that object has no id yet, and canBeNull = false means a Resource cannot be
     * stored without a section.
     */
    @DatabaseField(foreign = true, columnName = "section_id",
            foreignAutoRefresh = true,foreignAutoCreate = true,
            canBeNull = false,index = true)
    private Sections mSections;

    /**
     * Neither stored in the table nor written to the parcel.
     */
    private AvailableDayData mAvailableDay;

    /**
     * Not a column, so it reads as false on every Resource loaded from the table, but it is
     * carried through the parcel.
     */
    private boolean isVisited;

    /**
     * Stored and parceled as a plain int; it starts at 0 on new objects.
     */
    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    /**
     * Not stored and not parceled.
     */
    private List<CustomerStates> customerStatesList;


    /**
     * No-argument constructor, needed by ORMLite to build rows; it is the only constructor that
     * sets customerStatesList to an empty list, while the other two leave it null.
     */
    public Resource() {
        customerStatesList = new ArrayList<>();
    }

    /**
     * Sets the identity, beat, location, address and customer-state fields from the arguments;
     * resourceStateId, resourceStateName and resourceTypeId stay null, userId and syncStatus stay
     * 0, both flags stay false, and sectionId is set while mSections stays null.
     */
    public Resource(Integer resourceId, Integer beatId, String beatName,
                    String resourceName, Integer unitId, Integer sectionId,
                    Integer customerId, String uniqueIdentityNo, String resourceType,
                    Integer customerAddressId, String customerContactNo,
                    String recordedDate, String customerLatitude,
                    String customerLongitude, String customerAddress,
                    Integer customerStateId, String customerState, Integer childUserId) {

        this.resourceId = resourceId;
        this.beatId = beatId;
        this.beatName = beatName;
        this.resourceName = resourceName;
        this.unitId = unitId;
        this.sectionId = sectionId;
        this.customerId = customerId;
        this.uniqueIdentityNo = uniqueIdentityNo;
        this.resourceType = resourceType;
        this.customerAddressId = customerAddressId;
        this.customerContactNo = customerContactNo;
        this.recordedDate = recordedDate;
        this.customerLatitude = customerLatitude;
        this.customerLongitude = customerLongitude;
        this.customerAddress = customerAddress;
        this.customerStateId = customerStateId;
        this.customerState = customerState;
        this.childUserId = childUserId;
    }



    /**
     * Rebuilds a Resource from a parcel, which carries no field names, so each read must match
     * writeToParcel in type and position. A nullable Integer is preceded by a flag byte: 0 means
     * null, anything else means an int follows. Fields outside the parcel (properties, customer,
     * availabilities, available day and customerStatesList) come back null.
     */
    protected Resource(Parcel in) {
        if (in.readByte() == 0) {
            resourceId = null;
        } else {
            resourceId = in.readInt();
        }
        uniqueIdentityNo = in.readString();
        resourceName = in.readString();
        if (in.readByte() == 0) {
            customerId = null;
        } else {
            customerId = in.readInt();
        }
        customerLatitude = in.readString();
        customerLongitude = in.readString();
        if (in.readByte() == 0) {
            resourceStateId = null;
        } else {
            resourceStateId = in.readInt();
        }
        resourceStateName = in.readString();
        resourceType = in.readString();
        if (in.readByte() == 0) {
            resourceTypeId = null;
        } else {
            resourceTypeId = in.readInt();
        }
        // The duplicate flag is a single byte with no presence marker, sitting between
        // resourceTypeId and sectionId.
        isDupicate = in.readByte() != 0;
        if (in.readByte() == 0) {
            sectionId = null;
        } else {
            sectionId = in.readInt();
        }
        if (in.readByte() == 0) {
            beatId = null;
        } else {
            beatId = in.readInt();
        }
        beatName = in.readString();
        if (in.readByte() == 0) {
            unitId = null;
        } else {
            unitId = in.readInt();
        }
        // userId and, further down, syncStatus are primitives read directly with no flag byte in
        // front.
        userId = in.readInt();
        if (in.readByte() == 0) {
            customerStateId = null;
        } else {
            customerStateId = in.readInt();
        }
        customerState = in.readString();
        if (in.readByte() == 0) {
            customerAddressId = null;
        } else {
            customerAddressId = in.readInt();
        }
        customerAddress = in.readString();
        syncStatus = in.readInt();
        customerContactNo = in.readString();
        if (in.readByte() == 0) {
            childUserId = null;
        } else {
            childUserId = in.readInt();
        }
        recordedDate = in.readString();
        // Uses the Sections class loader so the nested Parcelable can be instantiated; a null
        // section written by writeToParcel comes back as null.
        mSections = in.readParcelable(Sections.class.getClassLoader());
        isVisited = in.readByte() != 0;
    }

    /**
     * Writes fields in the fixed order the parcel constructor reads them, so a new field has to be
     * added at the same position in both. For example, a resourceId of 7 is written as byte 1
     * followed by int 7, and a null resourceId as a single byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (resourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceId);
        }
        dest.writeString(uniqueIdentityNo);
        dest.writeString(resourceName);
        if (customerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerId);
        }
        dest.writeString(customerLatitude);
        dest.writeString(customerLongitude);
        if (resourceStateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceStateId);
        }
        dest.writeString(resourceStateName);
        dest.writeString(resourceType);
        if (resourceTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceTypeId);
        }
        dest.writeByte((byte) (isDupicate ? 1 : 0));
        if (sectionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sectionId);
        }
        if (beatId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(beatId);
        }
        dest.writeString(beatName);
        if (unitId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(unitId);
        }
        dest.writeInt(userId);
        if (customerStateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerStateId);
        }
        dest.writeString(customerState);
        if (customerAddressId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerAddressId);
        }
        dest.writeString(customerAddress);
        dest.writeInt(syncStatus);
        dest.writeString(customerContactNo);
        if (childUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(childUserId);
        }
        dest.writeString(recordedDate);
        // Parcel.writeParcelable records the section's class name before its contents and accepts
        // null, which readParcelable turns back into null.
        dest.writeParcelable(mSections, flags);
        dest.writeByte((byte) (isVisited ? 1 : 0));
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected parcel
     * constructor.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getUniqueIdentityNo() {
        return uniqueIdentityNo;
    }

    public void setUniqueIdentityNo(String uniqueIdentityNo) {
        this.uniqueIdentityNo = uniqueIdentityNo;
    }

    public Integer getBeatId() {
        return beatId;
    }

    public void setBeatId(Integer beatId) {
        this.beatId = beatId;
    }

    public String getBeatName() {
        return beatName;
    }

    public void setBeatName(String beatName) {
        this.beatName = beatName;
    }

    public Properties getmProperties() {
        return mProperties;
    }

    public void setmProperties(Properties mProperties) {
        this.mProperties = mProperties;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerLatitude() {
        return customerLatitude;
    }

    public void setCustomerLatitude(String customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public String getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(String customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    public Integer getResourceStateId() {
        return resourceStateId;
    }

    public void setResourceStateId(Integer resourceStateId) {
        this.resourceStateId = resourceStateId;
    }

    public String getResourceStateName() {
        return resourceStateName;
    }

    public void setResourceStateName(String resourceStateName) {
        this.resourceStateName = resourceStateName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public boolean isDupicate() {
        return isDupicate;
    }

    public void setDupicate(boolean dupicate) {
        isDupicate = dupicate;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getCustomerStateId() {
        return customerStateId;
    }

    public void setCustomerStateId(Integer customerStateId) {
        this.customerStateId = customerStateId;
    }

    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public List<Object> getmAvailabilities() {
        return mAvailabilities;
    }

    public void setmAvailabilities(List<Object> mAvailabilities) {
        this.mAvailabilities = mAvailabilities;
    }

    public Integer getCustomerAddressId() {
        return customerAddressId;
    }

    public void setCustomerAddressId(Integer customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerContactNo() {
        return customerContactNo;
    }

    public void setCustomerContactNo(String customerContactNo) {
        this.customerContactNo = customerContactNo;
    }

    public Customers getmCustomer() {
        return mCustomer;
    }

    public void setmCustomer(Customers mCustomer) {
        this.mCustomer = mCustomer;
    }

    public Sections getmSections() {
        return mSections;
    }

    public void setmSections(Sections mSections) {
        this.mSections = mSections;
    }

    public AvailableDayData getmAvailableDay() {
        return mAvailableDay;
    }

    public void setmAvailableDay(AvailableDayData mAvailableDay) {
        this.mAvailableDay = mAvailableDay;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Returns the field itself rather than a copy; it is null on instances made by the argument or
     * parcel constructors.
     */
    public List<CustomerStates> getCustomerStatesList() {
        return customerStatesList;
    }

    public void setCustomerStatesList(List<CustomerStates> customerStatesList) {
        this.customerStatesList = customerStatesList;
    }

    public Integer getChildUserId() {
        return childUserId;
    }

    public void setChildUserId(Integer childUserId) {
        this.childUserId = childUserId;
    }

    /**
     * Returns only the name, so text built from a Resource shows just the name; the result is null
     * when no name is set.
     */
    @Override
    public String toString() {
        return resourceName;
    }

    /**
     * Copies the core fields of the response's nested Resource into a new instance and ignores
     * this object's own state. sectionId, mSections, syncStatus, isVisited and the JSON-only
     * fields are not copied, so the result needs setmSections before it can be inserted under the
     * non-null foreign column. A null argument, or a null getResource() result, throws
     * NullPointerException.
     */
    public Resource buildExistingResourceData(ResourceResponseData resourceResponseData) {
        Resource resource = new Resource();
        resource.setResourceId(resourceResponseData.getResource().getResourceId());
        resource.setUniqueIdentityNo(resourceResponseData.getResource().getUniqueIdentityNo());
        resource.setResourceName(resourceResponseData.getResource().getResourceName());
        resource.setCustomerId(resourceResponseData.getResource().getCustomerId());
        resource.setCustomerLatitude(resourceResponseData.getResource().getCustomerLatitude());
        resource.setCustomerLongitude(resourceResponseData.getResource().getCustomerLongitude());
        resource.setResourceStateId(resourceResponseData.getResource().getResourceStateId());
        resource.setResourceStateName(resourceResponseData.getResource().getResourceStateName());
        resource.setResourceType(resourceResponseData.getResource().getResourceType());
        resource.setDupicate(resourceResponseData.getResource().isDupicate());
        resource.setResourceTypeId(resourceResponseData.getResource().getResourceTypeId());
        resource.setBeatId(resourceResponseData.getResource().getBeatId());
        resource.setBeatName(resourceResponseData.getResource().getBeatName());
        resource.setUnitId(resourceResponseData.getResource().getUnitId());
        resource.setUserId(resourceResponseData.getResource().getUserId());
        resource.setRecordedDate(resourceResponseData.getResource().getRecordedDate());
        resource.setCustomerStateId(resourceResponseData.getResource().getCustomerStateId());
        resource.setCustomerState(resourceResponseData.getResource().getCustomerState());
        resource.setCustomerAddressId(resourceResponseData.getResource().getCustomerAddressId());
        resource.setCustomerAddress(resourceResponseData.getResource().getCustomerAddress());
        resource.setCustomerContactNo(resourceResponseData.getResource().getCustomerContactNo());
        resource.setChildUserId(resourceResponseData.getResource().getChildUserId());
        return resource ;
    }


    /**
     * Copies the same fields as buildExistingResourceData from another Resource, independent of
     * this instance; strings and Integers are shared as they are immutable, while the section,
     * sync status, visited flag and reference fields start fresh, with customerStatesList as an
     * empty list.
     */
    public Resource getResource(Resource resourceResponseData) {
        Resource resource = new Resource();
        resource.setResourceId(resourceResponseData.getResourceId());
        resource.setUniqueIdentityNo(resourceResponseData.getUniqueIdentityNo());
        resource.setResourceName(resourceResponseData.getResourceName());
        resource.setCustomerId(resourceResponseData.getCustomerId());
        resource.setCustomerLatitude(resourceResponseData.getCustomerLatitude());
        resource.setCustomerLongitude(resourceResponseData.getCustomerLongitude());
        resource.setResourceStateId(resourceResponseData.getResourceStateId());
        resource.setResourceStateName(resourceResponseData.getResourceStateName());
        resource.setResourceType(resourceResponseData.getResourceType());
        resource.setDupicate(resourceResponseData.isDupicate());
        resource.setResourceTypeId(resourceResponseData.getResourceTypeId());
        resource.setBeatId(resourceResponseData.getBeatId());
        resource.setBeatName(resourceResponseData.getBeatName());
        resource.setUnitId(resourceResponseData.getUnitId());
        resource.setUserId(resourceResponseData.getUserId());
        resource.setRecordedDate(resourceResponseData.getRecordedDate());
        resource.setCustomerStateId(resourceResponseData.getCustomerStateId());
        resource.setCustomerState(resourceResponseData.getCustomerState());
        resource.setCustomerAddress(resourceResponseData.getCustomerAddress());
        resource.setCustomerAddressId(resourceResponseData.getCustomerAddressId());
        resource.setCustomerContactNo(resourceResponseData.getCustomerContactNo());
        resource.setChildUserId(resourceResponseData.getChildUserId());
        return resource;
    }

    /**
     * Builds a Resource from one raw query row given as two parallel arrays, column names and
     * their string values, finding each field by name so column order does not matter. For
     * example, names {"resource_id","beat_id",...} with values {"7",null,...} give resourceId 7
     * and a null beatId. Every listed column must be present, because indexOf returns -1 for a
     * missing name and indexing with -1 throws ArrayIndexOutOfBoundsException.
     */
    public Resource getResourceWithColumnValue(String[] queryColumnsName, String[] queryResultArray) {
        Resource resource = new Resource();
        // The names are wrapped in a list only to use indexOf, which does a linear search for each
        // lookup; null-checked fields search twice.
        List<String> queryColumnsNameList = new ArrayList<>(Arrays.asList(queryColumnsName));
        // beat_id, resource_address_id, customer_state_id, section_id and child_user_id are
        // null-checked, so a null value maps to a null field instead of throwing.
        resource.setBeatId(queryResultArray[queryColumnsNameList.indexOf("beat_id")] == null ? null : Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("beat_id")]));
        resource.setBeatName(queryResultArray[queryColumnsNameList.indexOf("beat_name")]);
        resource.setCustomerAddress(queryResultArray[queryColumnsNameList.indexOf("resource_address")]);
        resource.setCustomerAddressId((queryResultArray[queryColumnsNameList.indexOf("resource_address_id")]) == null ? null : Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("resource_address_id")]));
        resource.setCustomerContactNo(queryResultArray[queryColumnsNameList.indexOf("resource_contact_no")]);
        // customer_id and the other unguarded numeric columns (outlet_id, resource_id,
        // resource_state_id, resource_type_id, sync_status, user_id) must hold digits; a null or
        // non-numeric value makes Integer.valueOf or parseInt throw NumberFormatException.
        resource.setCustomerId(Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("customer_id")]));
        resource.setCustomerLatitude(queryResultArray[queryColumnsNameList.indexOf("latitude")]);
        resource.setCustomerLongitude(queryResultArray[queryColumnsNameList.indexOf("longitude")]);
        resource.setCustomerState(queryResultArray[queryColumnsNameList.indexOf("customer_state_name")]);
        resource.setCustomerStateId((queryResultArray[queryColumnsNameList.indexOf("customer_state_id")]) == null ? null : Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("customer_state_id")]));
        resource.setUnitId(Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("outlet_id")]));
        resource.setUniqueIdentityNo(queryResultArray[queryColumnsNameList.indexOf("unique_id")]);
        // The section_id value becomes a new Sections built from that id, matching the foreign
        // column, while the sectionId field stays null.
        resource.setmSections((queryResultArray[queryColumnsNameList.indexOf("section_id")]) == null ? null : new Sections(Integer.parseInt(queryResultArray[queryColumnsNameList.indexOf("section_id")])));
        resource.setRecordedDate(queryResultArray[queryColumnsNameList.indexOf("recorded_date")]);
        resource.setResourceId(Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("resource_id")]));
        resource.setResourceName(queryResultArray[queryColumnsNameList.indexOf("resource_name")]);
        resource.setResourceStateId(Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("resource_state_id")]));
        resource.setResourceStateName(queryResultArray[queryColumnsNameList.indexOf("resource_state_name")]);
        resource.setResourceType(queryResultArray[queryColumnsNameList.indexOf("resource_type")]);
        resource.setResourceTypeId(Integer.valueOf(queryResultArray[queryColumnsNameList.indexOf("resource_type_id")]));
        resource.setSyncStatus(Integer.parseInt(queryResultArray[queryColumnsNameList.indexOf("sync_status")]));
        // True when the text is "1" or "true" in any letter case; null, "0", "false" and any other
        // text give false.
        resource.setDupicate("1".equals(queryResultArray[queryColumnsNameList.indexOf("duplicate")]) || Boolean.parseBoolean(queryResultArray[queryColumnsNameList.indexOf("duplicate")]));
        resource.setUserId(Integer.parseInt(queryResultArray[queryColumnsNameList.indexOf("user_id")]));
        resource.setChildUserId((queryResultArray[queryColumnsNameList.indexOf("child_user_id")]) == null ? null :  Integer.parseInt(queryResultArray[queryColumnsNameList.indexOf("child_user_id")]));
        return resource;
    }
}
