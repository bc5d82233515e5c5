/*
 * Holds one row of a resource CSV file, filled by the univocity parser, which copies each column
 * into the field whose @Parsed index matches the column's zero-based position. Integer fields
 * receive converted column text, while every other column, including coordinates and timestamps,
 * stays as the raw text. Getters and setters expose the parsed values one by one, and
 * getResourceData turns the row into a Resource for the rest of the model.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.univocity.parsers.annotations.Parsed;

public class CSvResourceData {

    /**
     * The index, not the field order in the class, decides which column fills a field; if the CSV
     * gains, loses or moves a column, these numbers must be changed to match.
     */
    @Parsed(index = 0)
    private Integer id;
    @Parsed(index = 1)
    private Integer bit_id;
    @Parsed(index = 2)
    private String bit_name;
    @Parsed(index = 3)
    private String name;
    /**
     * The Integer fields are filled by converting the column text, so a non-numeric value in one
     * of these columns cannot be stored as a number.
     */
    @Parsed(index = 4)
    private Integer unit_id;
    @Parsed(index = 5)
    private Integer section_id;
    @Parsed(index = 6)
    private Integer customer_id;
    @Parsed(index = 7)
    private String unique_identity_no;
    @Parsed(index = 8)
    private String resource_type;
    @Parsed(index = 9)
    private Integer address_id;
    @Parsed(index = 10)
    private String mobile_no;
    /**
     * The recorded_at and allocation_date columns are kept as text with no date parsing, so their
     * format is whatever the file holds.
     */
    @Parsed(index = 11)
    private String recorded_at;
    @Parsed(index = 12)
    private String customer_name;
    /**
     * Latitude and longitude are stored as strings, so any numeric use needs a later conversion
     * that can fail on malformed text.
     */
    @Parsed(index = 13)
    private String latitude;
    @Parsed(index = 14)
    private String longitude;
    @Parsed(index = 15)
    private String delivery_address;
    @Parsed(index = 16)
    private Integer customer_state_id;
    @Parsed(index = 17)
    private String customer_state;
    @Parsed(index = 18)
    private String allocation_date;
    @Parsed(index = 19)
    private Integer child_user_id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBit_id() {
        return bit_id;
    }

    public void setBit_id(Integer bit_id) {
        this.bit_id = bit_id;
    }

    public String getBit_name() {
        return bit_name;
    }

    public void setBit_name(String bit_name) {
        this.bit_name = bit_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Integer unit_id) {
        this.unit_id = unit_id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public String getUnique_identity_no() {
        return unique_identity_no;
    }

    public void setUnique_identity_no(String unique_identity_no) {
        this.unique_identity_no = unique_identity_no;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public Integer getAddress_id() {
        return address_id;
    }

    public void setAddress_id(Integer address_id) {
        this.address_id = address_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getRecorded_at() {
        return recorded_at;
    }

    public void setRecorded_at(String recorded_at) {
        this.recorded_at = recorded_at;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public Integer getCustomer_state_id() {
        return customer_state_id;
    }

    public void setCustomer_state_id(Integer customer_state_id) {
        this.customer_state_id = customer_state_id;
    }

    public String getCustomer_state() {
        return customer_state;
    }

    public void setCustomer_state(String customer_state) {
        this.customer_state = customer_state;
    }

    public String getAllocation_date() {
        return allocation_date;
    }

    public void setAllocation_date(String allocation_date) {
        this.allocation_date = allocation_date;
    }

    public Integer getChild_user_id() {
        return child_user_id;
    }

    public void setChild_user_id(Integer child_user_id) {
        this.child_user_id = child_user_id;
    }

    /**
     * Quotes only the String fields; a field the parser left unset prints as null.
     */
    @Override
    public String toString() {
        return "CSvResourceData{" +
                "id=" + id +
                ", bit_id=" + bit_id +
                ", bit_name='" + bit_name + '\'' +
                ", name='" + name + '\'' +
                ", unit_id=" + unit_id +
                ", section_id=" + section_id +
                ", customer_id=" + customer_id +
                ", unique_identity_no='" + unique_identity_no + '\'' +
                ", resource_type='" + resource_type + '\'' +
                ", address_id=" + address_id +
                ", mobile_no='" + mobile_no + '\'' +
                ", recorded_at='" + recorded_at + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", delivery_address='" + delivery_address + '\'' +
                ", customer_state_id=" + customer_state_id +
                ", customer_state='" + customer_state + '\'' +
                ", allocation_date='" + allocation_date + '\'' +
                ", child_user_id=" + child_user_id +
                '}';
    }

    /**
     * Builds a Resource from this row by passing the fields by position, so the order here must
     * match the Resource constructor's parameter order; customer_name and allocation_date are not
     * passed and so do not reach the Resource.
     */
    public Resource getResourceData() {
        return new Resource(id, bit_id, bit_name, name, unit_id, section_id, customer_id, unique_identity_no, resource_type, address_id,
                mobile_no, recorded_at, latitude, longitude, delivery_address, customer_state_id, customer_state, child_user_id);
    }

}
