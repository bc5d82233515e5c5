/*
 * Gson-shaped sync reply carrying only a status string, read through its getter.
 */
package com.alnotro.travellingsalesman.model.workstatus;

public class WorkStatusSyncResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
