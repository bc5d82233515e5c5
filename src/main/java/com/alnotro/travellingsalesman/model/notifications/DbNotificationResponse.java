/*
 * Pairs a count with a list of notifications. The count is set separately and is not derived from
 * the list's size, so callers must keep both in step.
 */
package com.alnotro.travellingsalesman.model.notifications;

import java.util.ArrayList;
import java.util.List;

public class DbNotificationResponse {
    private int count;
    private List<Notification> notifications = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
