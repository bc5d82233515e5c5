/*
 * One month's targets read by Gson: total, achieved and pending amounts as doubles, each from its
 * own JSON key. The pending amount is taken as sent, not computed from the other two.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.google.gson.annotations.SerializedName;

public class MonthlyTargets {
    @SerializedName("total_target_amount")
    private double totalTargetAmount;
    @SerializedName("achieved_target_amount")
    private double achievedTargetAmount;
    @SerializedName("pending_target_amount")
    private double pendingTargetAmount;

    public double getTotalTargetAmount() {
        return totalTargetAmount;
    }

    public double getAchievedTargetAmount() {
        return achievedTargetAmount;
    }

    public double getPendingTargetAmount() {
        return pendingTargetAmount;
    }
}
