/*
 * Moves all data tied to a store from its old id to a new id and copies the new name and address
 * into each record. The groups are handled in order: the cart and its products, then requisitions
 * with their products and notifications, then visit history, inspections and surveys. updateData
 * runs on the caller's thread; it reads each group by the old store's id, edits the objects in
 * memory and writes them back one DAO call at a time. It calls the listener with "ok" once every
 * group is written, or with onError(2, "error") after the first exception, which skips the
 * remaining groups.
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UpdateStoreAssociateDataTask {

    private ResponseListener<String> listener;
    /**
     * Supplies only the store id used to find existing records; none of its other fields are read.
     */
    private Stores oldStore;
    /**
     * Source of the new id, name and address written into every associated record.
     */
    private Stores modifiedStore;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public UpdateStoreAssociateDataTask(Context mContext, Stores oldStore, Stores modifiedStore, ResponseListener<String> listener) {
        this.oldStore = oldStore;
        this.modifiedStore = modifiedStore;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        mPreference=SharedPreferenceController.getInstance(mContext);
    }

    public void updateData(){
        try {
            //update cart
            RequisitionCart cartDetail = mDatabaseHelper.getRequisitionCartDaoController().getCartDetail(oldStore.getStoreId());
            // If the old store has no cart, the whole cart step is skipped, products included.
            if(cartDetail!=null){
                // The cart id is set to the store id, so a cart is keyed by its store's id. For
                // the same reason, the product lookup below uses the old store id as the cart id.
                cartDetail.setCartId(modifiedStore.getStoreId());
                cartDetail.setCartStoreAddress(modifiedStore.getStoreAddress());
                cartDetail.setCartStoreName(modifiedStore.getStoreName());

                List<RequisitionCartProduct> cartProducts = new ArrayList<>(mDatabaseHelper.getRequisitionCartProductDao().lookupCartProductByCartId(oldStore.getStoreId()));
                if(!cartProducts.isEmpty()){
                    for(RequisitionCartProduct product : cartProducts){
                        // Every product points at the same in-memory cart object, which now
                        // carries the new id. Each product is written before the cart itself is
                        // updated.
                        product.setCart(cartDetail); //point the product at the modified cart
                         mDatabaseHelper.getRequisitionCartProductDao().updateCartProduct(product);
                    }
                }
                mDatabaseHelper.getRequisitionCartDaoController().updateCart(cartDetail);
            }

            //update requisitions
            List<Requisitions> requisitions = new ArrayList<>(mDatabaseHelper.getRequisitionDao().getRequisitionsForNewStore(oldStore.getStoreId()));
            if (!requisitions.isEmpty()){
                for(Requisitions requisition : requisitions){
                    requisition.setStoreId(modifiedStore.getStoreId());
                    requisition.setStoreName(modifiedStore.getStoreName());
                    requisition.setStoreAddress(modifiedStore.getStoreAddress());

                    List<RequisitionProduct> requisitionProducts = new ArrayList<>(mDatabaseHelper.getRequisitionProductDao().lookupRequisitionProductByRequisitionId(requisition.getId()));
                    for(RequisitionProduct product : requisitionProducts){
                        product.setStoreId(modifiedStore.getStoreId());
                        mDatabaseHelper.getRequisitionProductDao().updateRequisitionProduct(product);
                    }

                    // The requisition id is narrowed with intValue() for this lookup.
                    // Notifications are matched by that id and the "Requisition" entity type, and
                    // only their source text is replaced with the new store name.
                    List<Notification> notifications = new ArrayList<>(mDatabaseHelper.getNotificationDao().getNotificationByEntityId(requisition.getId().intValue(),"Requisition"));
                    for(Notification notification : notifications){
                        notification.setSource(modifiedStore.getStoreName());
                         mDatabaseHelper.getNotificationDao().updateNotifiation(notification);
                    }
                    // The requisition is written last, after its products and notifications.
                    mDatabaseHelper.getRequisitionDao().updateRequisition(requisition); // update existing requisition with modified store details

                }
            }

            //update Visits
            List<VisitHistoryData> visitHistoryData = new ArrayList<>( mDatabaseHelper.getVisitHistoryDao().lookupVisitByEntityId(1, oldStore.getStoreId()));
            for(VisitHistoryData history : visitHistoryData){
                history.setVisitedEntityId(modifiedStore.getStoreId());
                history.setVisitedEntityName(modifiedStore.getStoreName());
                history.setVisitedEntityAddress(modifiedStore.getStoreAddress());
                mDatabaseHelper.getVisitHistoryDao().updateVisitHistoryData(history);
            }

            //update inspections
            List<InspectionData> inspectionData = new ArrayList<>( mDatabaseHelper.getInspectionDao().lookupInspectionByEntityId(1 , oldStore.getStoreId()));
            for(InspectionData inspection : inspectionData){
                inspection.setInspectedEntityId(modifiedStore.getStoreId());
                inspection.setInspectedEntityName(modifiedStore.getStoreName());
                inspection.setInspectedEntityAddress(modifiedStore.getStoreAddress());
                mDatabaseHelper.getInspectionDao().updateData(inspection);
            }

            //update surveys
            List<SurveyData> surveyData = new ArrayList<>( mDatabaseHelper.getSurveyDao().lookupSurveyByEntityId(1, oldStore.getStoreId()));
            for(SurveyData survey : surveyData){
                survey.setSurveyEntityId(modifiedStore.getStoreId());
                survey.setSurveyEntityName(modifiedStore.getStoreName());
                survey.setSurveyEntityAddress(modifiedStore.getStoreAddress());
                mDatabaseHelper.getSurveyDao().updateData(survey);
            }
            // This call is inside the try, so an exception thrown by onResponseReceive itself is
            // caught and also leads to onError(2, "error").
            listener.onResponseReceive("ok");

        } catch (SQLException  ex) {
         // Both handlers log to Crashlytics, print the stack trace and report the same code, so
         // callers cannot tell an SQL failure from any other.
         buildAndPostException(ex);
            ex.printStackTrace();
            listener.onError(2, "error");
        }catch (Exception e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }


   /**
    * Formats the "USERID", "device_id" and "url" preference values and the exception's text into
    * one Crashlytics log message. If mPreference is null, only the exception text is logged.
    */
   private void buildAndPostException(Exception e) {
        String sub_domain, device_id, userName, exceptionMessage;

        if (mPreference != null) {

            userName = mPreference.getString("USERID");
            device_id = mPreference.getString("device_id");
            sub_domain = mPreference.getString("url");

            exceptionMessage = "subdomain--->" + sub_domain + "---@device--->" + device_id + "----@user--->" + userName + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(exceptionMessage);

        } else {

            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
