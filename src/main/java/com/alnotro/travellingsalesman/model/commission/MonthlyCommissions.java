/*
 * Gson model of one month's commission figures, total sale and total commission, read-only once
 * parsed. Fields left out of the JSON stay 0.
 */
package com.alnotro.travellingsalesman.model.commission;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthlyCommissions implements Serializable {
    @SerializedName("total_sale")
    private double totalSale;
    @SerializedName("total_commission")
    private double totalCommission;

    public double getTotalSale() {
        return totalSale;
    }

    public double getTotalCommission() {
        return totalCommission;
    }
}
