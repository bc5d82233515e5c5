/*
 * Holds an outlet's settings as Gson maps them from JSON, with each field's @SerializedName giving
 * its exact JSON key, so renaming a Java field keeps reading the same key. Times, flags and keys
 * are kept as raw strings with no parsing or checking here; only the minimum order is numeric. The
 * three list fields start as empty ArrayLists, so their getters return an empty list rather than
 * null unless the JSON holds an explicit null or a setter is passed null.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutletDetailOptions {
    @SerializedName("week_start_day")
    private String weekStartDay;
    /**
     * A primitive double: when the JSON omits this key it stays 0.0, and Gson does not write an
     * explicit JSON null into a primitive field, so that case also leaves 0.0.
     */
    @SerializedName("min_order_amount")
    private double minOrderAmount;
    /**
     * Gson matches the key "free_home_delevery" exactly as spelt here. The value is a string, not
     * a boolean, so callers compare text.
     */
    @SerializedName("free_home_delevery")
    private String freeHomeDelevery;
    @SerializedName("reservation")
    private String reservation;
    @SerializedName("open_from")
    private String openFrom;
    @SerializedName("open_to")
    private String openTo;
    @SerializedName("day_closing_time")
    private String dayClosingTime;
    @SerializedName("resturant_time_slot")
    private String resturantTimeSlot;
    @SerializedName("bill_footer_text")
    private String billFooterText;
    @SerializedName("bill_header_text")
    private String billHeaderText;
    @SerializedName("paynear_merchant_api_key")
    private String paynearMerchantApiKey;
    @SerializedName("paynear_partner_api_key")
    private String paynearPartnerApiKey;
    @SerializedName("gst_code")
    private String gstCode;
    /**
     * Initialised here so that a response without "payment_options" still yields an empty list.
     * Gson keeps this initial value because the class has an implicit no-argument constructor that
     * runs the initialisers.
     */
    @SerializedName("payment_options")
    private List<String> paymentOptions = new ArrayList<>();
    @SerializedName("cuisine_type")
    private List<String> cuisineType = new ArrayList<>();
    @SerializedName("atmosphere")
    private List<String> atmosphere = new ArrayList<>();

    public String getWeekStartDay() {
        return weekStartDay;
    }

    public void setWeekStartDay(String weekStartDay) {
        this.weekStartDay = weekStartDay;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public String getFreeHomeDelevery() {
        return freeHomeDelevery;
    }

    public void setFreeHomeDelevery(String freeHomeDelevery) {
        this.freeHomeDelevery = freeHomeDelevery;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getOpenFrom() {
        return openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public String getOpenTo() {
        return openTo;
    }

    public void setOpenTo(String openTo) {
        this.openTo = openTo;
    }

    public String getDayClosingTime() {
        return dayClosingTime;
    }

    public void setDayClosingTime(String dayClosingTime) {
        this.dayClosingTime = dayClosingTime;
    }

    public String getResturantTimeSlot() {
        return resturantTimeSlot;
    }

    public void setResturantTimeSlot(String resturantTimeSlot) {
        this.resturantTimeSlot = resturantTimeSlot;
    }

    public String getBillFooterText() {
        return billFooterText;
    }

    public void setBillFooterText(String billFooterText) {
        this.billFooterText = billFooterText;
    }

    public String getBillHeaderText() {
        return billHeaderText;
    }

    public void setBillHeaderText(String billHeaderText) {
        this.billHeaderText = billHeaderText;
    }

    public String getPaynearMerchantApiKey() {
        return paynearMerchantApiKey;
    }

    public void setPaynearMerchantApiKey(String paynearMerchantApiKey) {
        this.paynearMerchantApiKey = paynearMerchantApiKey;
    }

    public String getPaynearPartnerApiKey() {
        return paynearPartnerApiKey;
    }

    public void setPaynearPartnerApiKey(String paynearPartnerApiKey) {
        this.paynearPartnerApiKey = paynearPartnerApiKey;
    }

    public String getGstCode() {
        return gstCode;
    }

    public void setGstCode(String gstCode) {
        this.gstCode = gstCode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; the cuisine
     * and atmosphere getters behave the same way.
     */
    public List<String> getPaymentOptions() {
        return paymentOptions;
    }

    /**
     * Stores the given reference as is; passing null makes getPaymentOptions return null
     * afterwards.
     */
    public void setPaymentOptions(List<String> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public List<String> getCuisineType() {
        return cuisineType;
    }

    public void setCuisineType(List<String> cuisineType) {
        this.cuisineType = cuisineType;
    }

    public List<String> getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(List<String> atmosphere) {
        this.atmosphere = atmosphere;
    }
}
