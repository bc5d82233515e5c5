/*
 * Gson maps a JSON payload onto this class, which holds a count, the previous year's sale, a list
 * of beneficiary records and a keyed map of monthly targets. Two fields take their JSON key from
 * @SerializedName, and the rest use their own field names.
 */
package com.alnotro.travellingsalesman.model.benificery;

import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.workstatus.MonthlyTargets;

import java.util.LinkedHashMap;
import java.util.List;

public class BeneficiaryInfo {

    /**
     * This value is stored as it arrives, and nothing here ties it to the size of beneficiaries.
     */
    private int count;

    @SerializedName("previous_year_sale")
    private PreviousSale previousSale;

    private List<BeneficiaryData> beneficiaries;

    /**
     * Because the declared type is LinkedHashMap, Gson builds a LinkedHashMap here, so iterating
     * the map follows the key order of the JSON object.
     */
    @SerializedName("quarter_data")
    private LinkedHashMap<String,MonthlyTargets> monthlyTargetsHashMap;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BeneficiaryData> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(List<BeneficiaryData> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public LinkedHashMap<String, MonthlyTargets> getMonthlyTargetsHashMap() {
        return monthlyTargetsHashMap;
    }

    public void setMonthlyTargetsHashMap(LinkedHashMap<String, MonthlyTargets> monthlyTargetsHashMap) {
        this.monthlyTargetsHashMap = monthlyTargetsHashMap;
    }

    public PreviousSale getPreviousSale() {
        return previousSale;
    }

    public void setPreviousSale(PreviousSale previousSale) {
        this.previousSale = previousSale;
    }

    @Override
    public String toString() {
        return "BeneficiaryInfo{" +
                "count=" + count +
                ", previousSale=" + previousSale +
                ", beneficiaries=" + beneficiaries +
                ", monthlyTargetsHashMap=" + monthlyTargetsHashMap +
                '}';
    }

}
