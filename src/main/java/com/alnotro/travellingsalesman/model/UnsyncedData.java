/*
 * Gathers a status string and seventeen lists of records, covering resources and day resources,
 * customers, inspections, surveys, orders and their products, carts and their products, visits,
 * notifications, achieved targets, stores, requisitions with their products, and requisition carts
 * with their products. It holds no logic: each list starts empty, each getter hands back the
 * stored list itself, and each setter replaces the reference with whatever list it is given.
 * Callers therefore fill or read lists in place, and nothing here checks the status or keeps the
 * lists consistent with one another.
 */
package com.alnotro.travellingsalesman.model;

import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;

import java.util.ArrayList;
import java.util.List;

public class UnsyncedData {

    /**
     * Free text with no checked values; null until setStatus is called.
     */
    private String status;
    /**
     * Created empty at construction, as is every list field below, so a fresh object reports zero
     * items of each kind rather than null.
     */
    private List<Resource>unSyncResourceList=new ArrayList<>();
    private List<DayResourceData>unSyncDayResourceList=new ArrayList<>();
    private List<Customers>unSyncCustomerList=new ArrayList<>();
    private List<InspectionData>unSyncInspectionList=new ArrayList<>();
    private List<SurveyData> unSyncSurveyList=new ArrayList<>();
    private List<Orders>unSyncOrderList=new ArrayList<>();
    private List<OrderProduct>unSyncOrderProductList=new ArrayList<>();
    /**
     * Holds Cart and CartProduct records; the later cartList and cartProductList hold the separate
     * RequisitionCart and RequisitionCartProduct types.
     */
    private List<Cart>unSyncCartList=new ArrayList<>();
    private List<CartProduct>unSyncCartProductList=new ArrayList<>();
    private List<VisitHistoryData>unSyncVisitList=new ArrayList<>();
    private List<Notification>unSyncNotificationList=new ArrayList<>();
    /**
     * Achieved target records; the list name lacks the unSync prefix the surrounding fields use,
     * but it is handled the same way.
     */
    private List<AchievedTargets>targetList=new ArrayList<>();
    private List<Stores> unsyncedStoreList=new ArrayList<>();
    private List<Requisitions>requisitionsList=new ArrayList<>();
    private List<RequisitionProduct>requisitionProductList=new ArrayList<>();
    /**
     * Despite the generic names, these two lists hold requisition cart types, not the Cart and
     * CartProduct records kept in unSyncCartList and unSyncCartProductList.
     */
    private List<RequisitionCart>cartList=new ArrayList<>();
    private List<RequisitionCartProduct>cartProductList=new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so items added through the result become part of this object
     * without calling the setter.
     */
    public List<Resource> getUnSyncResourceList() {
        return unSyncResourceList;
    }

    /**
     * Stores the given reference without copying; passing null makes the getter return null
     * afterwards, and later edits to the caller's list show through here.
     */
    public void setUnSyncResourceList(List<Resource> unSyncResourceList) {
        this.unSyncResourceList = unSyncResourceList;
    }

    public List<DayResourceData> getUnSyncDayResourceList() {
        return unSyncDayResourceList;
    }

    public void setUnSyncDayResourceList(List<DayResourceData> unSyncDayResourceList) {
        this.unSyncDayResourceList = unSyncDayResourceList;
    }

    public List<Customers> getUnSyncCustomerList() {
        return unSyncCustomerList;
    }

    public void setUnSyncCustomerList(List<Customers> unSyncCustomerList) {
        this.unSyncCustomerList = unSyncCustomerList;
    }

    /**
     * Orders and their OrderProduct items sit in two separate lists, and no link between an item
     * and its order is kept in this class.
     */
    public List<Orders> getUnSyncOrderList() {
        return unSyncOrderList;
    }

    public void setUnSyncOrderList(List<Orders> unSyncOrderList) {
        this.unSyncOrderList = unSyncOrderList;
    }

    public List<OrderProduct> getUnSyncOrderProductList() {
        return unSyncOrderProductList;
    }

    public void setUnSyncOrderProductList(List<OrderProduct> unSyncOrderProductList) {
        this.unSyncOrderProductList = unSyncOrderProductList;
    }

    public List<Cart> getUnSyncCartList() {
        return unSyncCartList;
    }

    public void setUnSyncCartList(List<Cart> unSyncCartList) {
        this.unSyncCartList = unSyncCartList;
    }

    public List<CartProduct> getUnSyncCartProductList() {
        return unSyncCartProductList;
    }

    public void setUnSyncCartProductList(List<CartProduct> unSyncCartProductList) {
        this.unSyncCartProductList = unSyncCartProductList;
    }

    public List<VisitHistoryData> getUnSyncVisitList() {
        return unSyncVisitList;
    }

    public void setUnSyncVisitList(List<VisitHistoryData> unSyncVisitList) {
        this.unSyncVisitList = unSyncVisitList;
    }

    public List<Notification> getUnSyncNotificationList() {
        return unSyncNotificationList;
    }

    public void setUnSyncNotificationList(List<Notification> unSyncNotificationList) {
        this.unSyncNotificationList = unSyncNotificationList;
    }

    public List<AchievedTargets> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<AchievedTargets> targetList) {
        this.targetList = targetList;
    }

    public List<InspectionData> getUnSyncInspectionList() {
        return unSyncInspectionList;
    }

    public void setUnSyncInspectionList(List<InspectionData> unSyncInspectionList) {
        this.unSyncInspectionList = unSyncInspectionList;
    }

    public List<SurveyData> getUnSyncSurveyList() {
        return unSyncSurveyList;
    }

    public void setUnSyncSurveyList(List<SurveyData> unSyncSurveyList) {
        this.unSyncSurveyList = unSyncSurveyList;
    }

    public List<Stores> getUnsyncedStoreList() {
        return unsyncedStoreList;
    }

    public void setUnsyncedStoreList(List<Stores> unsyncedStoreList) {
        this.unsyncedStoreList = unsyncedStoreList;
    }

    /**
     * Requisitions and RequisitionProduct items are likewise held in two unrelated lists with no
     * link between them in this class.
     */
    public List<Requisitions> getRequisitionsList() {
        return requisitionsList;
    }

    public void setRequisitionsList(List<Requisitions> requisitionsList) {
        this.requisitionsList = requisitionsList;
    }

    public List<RequisitionProduct> getRequisitionProductList() {
        return requisitionProductList;
    }

    public void setRequisitionProductList(List<RequisitionProduct> requisitionProductList) {
        this.requisitionProductList = requisitionProductList;
    }

    public List<RequisitionCart> getCartList() {
        return cartList;
    }

    public void setCartList(List<RequisitionCart> cartList) {
        this.cartList = cartList;
    }

    public List<RequisitionCartProduct> getCartProductList() {
        return cartProductList;
    }

    /**
     * Replaces the requisition cart item list by reference, like every setter here; the old list
     * is not cleared, so anyone still holding it keeps its items.
     */
    public void setCartProductList(List<RequisitionCartProduct> cartProductList) {
        this.cartProductList = cartProductList;
    }
}
