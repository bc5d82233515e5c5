/*
 * Leave record made of string fields that are set once in the constructor; the dates are kept as
 * text, with no parsing or checks.
 */
package com.alnotro.travellingsalesman.model.leave;

public class LeaveHistory {
    private String id;
    private String fromDate;
    private String toDate;
    private String reason;
    private String status;
    private String leaveType;

    public LeaveHistory(String id, String fromDate, String toDate, String reason, String status, String leaveType) {
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.reason = reason;
        this.status = status;
        this.leaveType = leaveType;
    }

    public String getId() {
        return id;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The status is the only field that can change after construction.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
