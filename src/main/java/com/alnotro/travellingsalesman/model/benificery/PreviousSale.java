/*
 * Gson-mapped record of one past sale. Month and year arrive as strings, and the amount is a
 * double that stays 0 when the key is missing.
 */
package com.alnotro.travellingsalesman.model.benificery;

import com.google.gson.annotations.SerializedName;

public class PreviousSale {
    @SerializedName("month_of_sale")
    private String monthOfSale;
    @SerializedName("year_of_sale")
    private String yearOfSale;
    @SerializedName("sale_amount")
    private double saleAmount;

    public String getMonthOfSale() {
        return monthOfSale;
    }

    public String getYearOfSale() {
        return yearOfSale;
    }

    public double getSaleAmount() {
        return saleAmount;
    }
}
