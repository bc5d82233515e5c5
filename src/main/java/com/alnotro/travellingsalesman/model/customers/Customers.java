/*
 * ORMLite entity for the table "customers". Each field maps one column and holds the customer's
 * identity, contact and tax numbers, address, coordinates, recording time, beat and sync flag.
 * Several columns have a setter but no getter in this class, so their values are written here and
 * read back only through the database.
 */
package com.alnotro.travellingsalesman.model.customers;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "customers")
public class Customers {

    // a customer added on the device gets a local id; an address update stores the server's customer id
    @DatabaseField(columnName = "customer_id", generatedId = true, allowGeneratedIdInsert = true)
    private Integer customerId;

    /**
     * Indexed column, so lookups of customers by resource use an index; boxed, so it can be stored
     * as null.
     */
    @DatabaseField(columnName = "resource_id", index = true)
    private Integer resourceId;

    /**
     * Primitive int, so an unset value is stored as 0 rather than null.
     */
    @DatabaseField(columnName = "user_id")
    private int userId;

    @DatabaseField(columnName = "resource_name")
    private String resourceName;

    /**
     * The column name is fixed in the annotation, so renaming this field does not change the
     * stored column.
     */
    @DatabaseField(columnName = "customer_first_name")
    private String customerFisrtName;

    @DatabaseField(columnName = "customer_last_name")
    private String customerLastName;

    /**
     * Stored as its own column; nothing in this class derives it from the first and last name, so
     * callers have to keep the three consistent.
     */
    @DatabaseField(columnName = "customer_full_name")
    private String customerFullName;

    @DatabaseField(columnName = "customer_gender")
    private String customerGender;

    @DatabaseField(columnName = "customer_contact_no")
    private String customerContactNo;

    @DatabaseField(columnName = "shop_contact_no")
    private String shopContactNo;

    @DatabaseField(columnName = "customer_gstn")
    private String customerGstn;

    @DatabaseField(columnName = "customer_pan")
    private String customerPAN;

    @DatabaseField(columnName = "unique_identity_no")
    private String uniqueIdentityNo;

    @DatabaseField(columnName = "customer_address")
    private String customerAddress;

    @DatabaseField(columnName = "city")
    private String city;

    @DatabaseField(columnName = "district")
    private String district;

    @DatabaseField(columnName = "state")
    private String state;

    /**
     * Field and column names differ: the column is "pincode".
     */
    @DatabaseField(columnName = "pincode")
    private String customerPincode;

    /**
     * Boxed Double, so a row can hold no coordinates (null) instead of 0.0; the same holds for the
     * longitude.
     */
    @DatabaseField(columnName = "latitude")
    private Double customerLatitude;

    @DatabaseField(columnName = "longitude")
    private Double customerLongitude;

    /**
     * Stored as text in the pattern "yyyy-MM-dd HH:mm:ss", so milliseconds are dropped on save and
     * a date read back has second precision.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    /**
     * Kept as a separate string; it is not computed from recordedDate in this class.
     */
    @DatabaseField(columnName = "recorded_day")
    private String recordedDay;

    /**
     * The beat id and name are plain copied values, not an ORMLite foreign reference, so a later
     * change to a beat row does not update them here.
     */
    @DatabaseField(columnName = "beat_id")
    private Integer beatId;

    @DatabaseField(columnName = "beat_name")
    private String beatName;

    /**
     * Primitive int that defaults to 0 until setSyncStatus is called; this class has no getter for
     * it.
     */
    @DatabaseField(columnName = "sync_status")
    private int syncStatus;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public Customers() {
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getCustomerFisrtName() {
        return customerFisrtName;
    }

    public void setCustomerFisrtName(String customerFisrtName) {
        this.customerFisrtName = customerFisrtName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public void setCustomerContactNo(String customerContactNo) {
        this.customerContactNo = customerContactNo;
    }

    public String getShopContactNo() {
        return shopContactNo;
    }

    public void setShopContactNo(String shopContactNo) {
        this.shopContactNo = shopContactNo;
    }

    public String getCustomerGstn() {
        return customerGstn;
    }

    public void setCustomerGstn(String customerGstn) {
        this.customerGstn = customerGstn;
    }

    public void setCustomerPAN(String customerPAN) {
        this.customerPAN = customerPAN;
    }

    public String getUniqueIdentityNo() {
        return uniqueIdentityNo;
    }

    public void setUniqueIdentityNo(String uniqueIdentityNo) {
        this.uniqueIdentityNo = uniqueIdentityNo;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public void setCustomerPincode(String customerPincode) {
        this.customerPincode = customerPincode;
    }

    public Double getCustomerLatitude() {
        return customerLatitude;
    }

    public void setCustomerLatitude(Double customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public Double getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(Double customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    public void setRecordedDay(String recordedDay) {
        this.recordedDay = recordedDay;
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

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
