/*
 * Plain holder of an update flag and a version string; until set, updateStatus is false and
 * latestVersion is null.
 */
package com.alnotro.travellingsalesman.model;

public class AppUpdateModel {

    private boolean updateStatus;
    private String latestVersion;

    public boolean isUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(boolean updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
