/*
 * Models an alert about an order or a requisition as a row of the ORMLite table notifications.
 * Each of the four factory methods builds a fresh Notification and leaves the receiver unchanged,
 * setting check status 0 and taking the entity id from the order or requisition; they differ in
 * where the source comes from and which sync status is set. compareTo sorts by id with higher ids
 * first, and getEntityIdString gives the entity id as display text.
 */
package com.alnotro.travellingsalesman.model.notifications;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;

@DatabaseTable(tableName = "notifications")
public class Notification implements Comparable<Notification> {
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "notification_id")
    private Integer id;
    @DatabaseField(columnName = "check_status")
    private int checkStatus;
    /**
     * Despite its name, this field is stored in the column notification_status.
     */
    @DatabaseField(columnName = "notification_status")
    private String notificationType;
    /**
     * Holds an order id or a requisition id depending on which factory built the notification.
     */
    @DatabaseField(columnName = "entity_id")
    private Integer entityId;

    @DatabaseField(columnName = "sync_status")
    private int syncStatus;
    @DatabaseField(columnName = "item_count")
    private int itemCount;
    @DatabaseField(columnName = "source")
    private String source;

    public Notification() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }


    public Integer getEntityId() {
        return entityId;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the decimal text of entityId, so 42 gives "42", or an empty string when entityId is
     * null.
     */
    public String getEntityIdString() {
        String orderId = "";
        try {
            if (entityId != null)
                orderId = String.valueOf(entityId);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
        return orderId;
    }

    /**
     * Sets sync status 0 and takes the source from the resource name; orders and user must be
     * non-null, or the getter calls on them throw.
     */
    public Notification getnotificationData(Orders orders, int itemCount, String notificationType, Resource user) {
        Notification notification = new Notification();
        notification.setCheckStatus(0);
        notification.setNotificationType(notificationType);
        notification.setItemCount(itemCount);
        notification.setEntityId(orders.getOrderId());
        notification.setSource(user.getResourceName());
        notification.setSyncStatus(0);

        return notification;
    }

    /**
     * Like getnotificationData, but sync status is 1 and the source string is used exactly as
     * passed in.
     */
    public Notification getUpdatedData(Orders orders, int itemCount, String notificationType, String source) {
        Notification notification = new Notification();
        notification.setCheckStatus(0);
        notification.setNotificationType(notificationType);
        notification.setItemCount(itemCount);
        notification.setEntityId(orders.getOrderId());
        notification.setSource(source);
        notification.setSyncStatus(1);

        return notification;
    }

    /**
     * Unlike the order variants, the caller picks the sync status; the source comes from the store
     * name.
     */
    public Notification getRequisitionNotificationData(Requisitions requisitions, int itemCount, int syncStatus, String notificationType, Stores user) {
        Notification notification = new Notification();
        notification.setCheckStatus(0);
        notification.setNotificationType(notificationType);
        notification.setItemCount(itemCount);
        notification.setEntityId(requisitions.getId());
        notification.setSource(user.getStoreName());
        notification.setSyncStatus(syncStatus);

        return notification;
    }

    /**
     * Sync status is fixed at 1 and the source is passed in, matching getUpdatedData but for
     * requisitions.
     */
    public Notification getRequisitionNotificationUpdatedData(Requisitions requisitions, int itemCount, String notificationType, String source) {
        Notification notification = new Notification();
        notification.setCheckStatus(0);
        notification.setNotificationType(notificationType);
        notification.setItemCount(itemCount);
        notification.setEntityId(requisitions.getId());
        notification.setSource(source);
        notification.setSyncStatus(1);

        return notification;
    }

    /**
     * Subtracts this id from the other's, so higher ids sort first: this id 3 against id 7 gives
     * 4, placing this one after. Both ids must be non-null, since unboxing a null Integer throws.
     */
    @Override
    public int compareTo(Notification notification) {
        return notification.getId() - getId();
    }
}
