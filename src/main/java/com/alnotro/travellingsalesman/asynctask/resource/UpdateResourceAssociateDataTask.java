/*
 * Moves every locally stored record tied to a resource from the old resource's id and details onto
 * the modified resource, then deletes the customer row found by the old customer id. updateData
 * runs the steps in a fixed sequence on the calling thread: day-resource child user, cart and its
 * products, orders with their order products and notifications, store product quantities, visit
 * history, inspections, surveys, and finally the customer delete. It reports through the listener
 * once the work ends: "ok" after the last step, or onError(2, "error") as soon as any step throws,
 * in which case the later steps are skipped.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UpdateResourceAssociateDataTask {

    /**
     * Snapshot before the edit; its resource id, customer id and child user id are the keys used
     * to find the rows to change.
     */
    private Resource oldResource;
    /**
     * Source of every new value written; its resource id replaces the old one in each table
     * touched below.
     */
    private Resource modifiedResource;
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;

    public UpdateResourceAssociateDataTask(Context context, Resource old, Resource modified, ResponseListener<String> listener){

        this.oldResource = old;
        this.modifiedResource = modified;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    /**
     * Runs synchronously with no background step, so the caller's thread does all the database
     * work before the listener is called.
     */
    public void updateData(){
        try {
            // Day-resource rows are rewritten only when the child user id changed; a null child
            // user id on the old resource throws here and ends in the generic catch, so nothing at
            // all is updated.
            if(! oldResource.getChildUserId().equals(modifiedResource.getChildUserId())){//update all day_resource data
                List<DayResourceData> dayResourceDataList = mDatabaseHelper.getDayResourceDao().getDataUsingResource(oldResource.getResourceId());
                if(!dayResourceDataList.isEmpty()) {
                    for (DayResourceData data : dayResourceDataList) {
                        data.setChildUserId(modifiedResource.getChildUserId());
                        mDatabaseHelper.getDayResourceDao().updateData(data);
                    }
                }
            }

            /*check if any  cart data exit if so then update those data*/
            Cart cart = mDatabaseHelper.getCartDaoController().getCartDetail(oldResource.getResourceId());
            // The cart is looked up by the old resource id, so a cart's id equals its resource id;
            // with no cart, the cart and cart product steps are skipped.
            if(cart != null){
                // The cart id becomes the new resource id, e.g. old 12 and new 40 gives cart id
                // 40, while the products below are still found by the old id 12 because that
                // lookup uses oldResource.
                cart.setCartId(modifiedResource.getResourceId()); //update cart id
                cart.setCartResourceAddress(modifiedResource.getCustomerAddress()); //update cart resource address
                cart.setCartResourceName(modifiedResource.getResourceName()); //update cart resource name
                //update cart info in cart product as well
                List<CartProduct> cartProductList = new ArrayList<>(mDatabaseHelper.getCartProductDao().lookupCartProductByCartId(oldResource.getResourceId()));
                if(! cartProductList.isEmpty()){
                    for(CartProduct product : cartProductList){
                        // Each product is pointed at the already modified cart object before the
                        // cart row itself is saved at the end of this block.
                        product.setCart(cart);
                        mDatabaseHelper.getCartProductDao().updateCartProduct(product);
                    }
                }

                mDatabaseHelper.getCartDaoController().updateCart(cart);
            }

            /*check if any orders created for that resource  if so then update those data*/
            List<Orders> orderDataList = new ArrayList<>(mDatabaseHelper.getOrderDaoController().getOrdersForNewResource(oldResource.getResourceId()));
            // Orders are fetched by the old resource id; each gets the new resource id as both its
            // resource id and its deliverable id.
            if(! orderDataList.isEmpty()){
                for(Orders data : orderDataList){
                    data.setResourceId(modifiedResource.getResourceId());
                    // The numeric customer id is stored on orders as text, e.g. customer id 7
                    // becomes "7".
                    data.setCustomerId(String.valueOf(modifiedResource.getCustomerId()));
                    data.setOrderResourceName(modifiedResource.getResourceName());
                    data.setResourceAddress(modifiedResource.getCustomerAddress());
                    data.setDeliverableId(modifiedResource.getResourceId());
                    //need to update in order product as well
                    List<OrderProduct> orderProducts = new ArrayList<>(mDatabaseHelper.getOrderProductDao().
                            lookupOrderProductByOrderId(data.getOrderId()));
                    // Order products are found by order id, which this loop does not change, so
                    // they can be fetched after the order fields are set but before the order is
                    // saved.
                    for(OrderProduct op : orderProducts){
                        op.setResourceId(modifiedResource.getResourceId());
                        mDatabaseHelper.getOrderProductDao().updateOrderProduct(op);
                    }
                    //need to update in notification if available
                    List<Notification> notifications = new ArrayList<>(mDatabaseHelper.getNotificationDao().
                            getNotificationByEntityId(data.getOrderId().intValue(),
                                    "Order"));
                    // Notifications are matched by the order id narrowed to int together with the
                    // label "Order", and only their source name changes; a null order id makes
                    // intValue throw and ends the task with onError.
                    for(Notification noti : notifications){
                        noti.setSource(modifiedResource.getResourceName());

                        mDatabaseHelper.getNotificationDao().updateNotifiation(noti);
                    }
                    // The order row is saved only after its products and notifications have been
                    // updated.
                    mDatabaseHelper.getOrderDaoController().updateOrder(data);
                }
            }

            //need to update store wise product too
            List<StoreProductInfo> storeProductInfos = new ArrayList<>(mDatabaseHelper.getStoreProductQtyDao().
                    lookupStoreProductByResourceId(oldResource.getResourceId()));

            // Store product quantity rows only have their resource id moved; no name or address is
            // copied to them.
            for(StoreProductInfo spi : storeProductInfos){
                spi.setResourceId(modifiedResource.getResourceId());
                mDatabaseHelper.getStoreProductQtyDao().updateStoreQtyData(spi);
            }

            // update in visit history
            List<VisitHistoryData> visitHistoryDataList = new ArrayList<>(mDatabaseHelper.getVisitHistoryDao().
                    lookupVisitByEntityId(2, oldResource.getResourceId()));

            // Visit, inspection and survey lookups all pass the same literal 2 with the old
            // resource id; visits also take the new customer id, while inspections and surveys
            // take only id, name and address.
            for(VisitHistoryData vhd : visitHistoryDataList){
                vhd.setVisitedEntityId(modifiedResource.getResourceId());
                vhd.setVisitedEntityName(modifiedResource.getResourceName());
                vhd.setVisitedEntityAddress(modifiedResource.getCustomerAddress());
                vhd.setCustomerId(modifiedResource.getCustomerId());
                mDatabaseHelper.getVisitHistoryDao().updateVisitHistoryData(vhd);
            }

            //update in inspection
            List<InspectionData> inspectionDataList = new ArrayList<>(mDatabaseHelper.getInspectionDao().
                    lookupInspectionByEntityId(2, oldResource.getResourceId()));

            for(InspectionData isd : inspectionDataList){
                isd.setInspectedEntityId(modifiedResource.getResourceId());
                isd.setInspectedEntityName(modifiedResource.getResourceName());
                isd.setInspectedEntityAddress(modifiedResource.getCustomerAddress());
                mDatabaseHelper.getInspectionDao().updateData(isd);
            }

            //update in survey
            List<SurveyData> surveyDataList = new ArrayList<>(mDatabaseHelper.getSurveyDao().lookupSurveyByEntityId(2,
                    oldResource.getResourceId()));

            for(SurveyData sd : surveyDataList){
                sd.setSurveyEntityId(modifiedResource.getResourceId());
                sd.setSurveyEntityName(modifiedResource.getResourceName());
                sd.setSurveyEntityAddress(modifiedResource.getCustomerAddress());
                mDatabaseHelper.getSurveyDao().updateData(sd);
            }

           /*Delete the customer info as well*/
            Customers customerData = mDatabaseHelper.getCustomerDao().getCustomerDetail(oldResource.getCustomerId());
            // The customer matched by the old customer id is deleted, not updated; when none is
            // found the step is skipped.
            if(customerData != null){
                mDatabaseHelper.getCustomerDao().deleteCustomer(customerData);
            }
            // Reached only when every step above finished without throwing.
            listener.onResponseReceive("ok");

        }catch (SQLException e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }catch (Exception e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }

    private void buildAndPostException(Exception e) {
        if (mPreference != null){
            String userId = mPreference.getString("USERID");
            String device_id = mPreference.getString("device_id");
            String url = mPreference.getString("url");
            String finalValue = "subdomain--->"+url+"---@device--->"+device_id+"----@user--->"+userId+"-----exception--->"+e;
            FirebaseCrashlytics.getInstance().log(finalValue);
        }else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

    }
}
