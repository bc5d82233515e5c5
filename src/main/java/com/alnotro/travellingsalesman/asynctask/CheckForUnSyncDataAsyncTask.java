/*
 * Background task that gathers the locally stored records still waiting to be synced and hands
 * them to a listener in one UnsyncedData object. doInBackground reads resources, stores,
 * inspections, surveys, visits, requisitions, requisition products, orders and order products
 * through the DAOs of the shared DatabaseHelper. For inspections, surveys and visits it merges
 * final- and partial-submit rows. It also sets a status of "ok" or "empty". Its integer result
 * tells onPostExecute whether the listener gets the data or an error, and failures are also logged
 * to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CheckForUnSyncDataAsyncTask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = this.getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private final ResponseListener<UnsyncedData> listener;
    private SharedPreferenceController mPreference;
    /**
     * Filled in doInBackground and read in onPostExecute; the same object is delivered for both
     * the "ok" and the "empty" outcome.
     */
    private final UnsyncedData unsyncedData = new UnsyncedData();

    public CheckForUnSyncDataAsyncTask(Context context, ResponseListener<UnsyncedData> listener) {
        super("CheckForUnSyncDataAsyncTask");
        this.listener = listener;
        // With a null context both helpers stay null; the first DAO call in doInBackground then
        // throws, and the generic catch returns 4.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... params) {

        try {

            // Copied into a new raw ArrayList, since no element type is declared for resources or
            // stores.
            List resources = new ArrayList<>(mDatabaseHelper.getResourceDaoController().getallUnsyncResource());

            List mdistributor = new ArrayList<>(mDatabaseHelper.getDistributorDao().getallUnsyncStore());

            // 1 = final submit, 2 = partial submit
            List<InspectionData> inspectionList = mDatabaseHelper.getInspectionDao().getallUnsyncInspection(1);

            List<SurveyData> Surveylist = mDatabaseHelper.getSurveyDao().getallUnsyncSurvey(1);

            // Holds final-submit visits first; partial-submit visits are appended below, and
            // inspections and surveys are merged the same way, so final rows precede partial ones
            // in each list.
            List<VisitHistoryData> unSyncVisit = mDatabaseHelper.getVisitHistoryDao().getUnsyncVisitData(1);

            List<Requisitions> requisition = mDatabaseHelper.getRequisitionDao().getallUnsyncRequisition();

            List<RequisitionProduct> requisitionProductList = mDatabaseHelper.getRequisitionProductDao().getUnSyncRequisition();

            unsyncedData.setUnsyncedStoreList(mdistributor);

            unsyncedData.setRequisitionsList(requisition);

            unsyncedData.setRequisitionProductList(requisitionProductList);

            List<Orders> unSyncOrders = mDatabaseHelper.getOrderDaoController().getallUnsyncOrder();

            unSyncVisit.addAll(mDatabaseHelper.getVisitHistoryDao().getUnsyncVisitData(2));

            List<OrderProduct> unsyncOrderProducts = mDatabaseHelper.getOrderProductDao().getUnSyncOrdersProducts();

            inspectionList.addAll(mDatabaseHelper.getInspectionDao().getallUnsyncInspection(2));

            Surveylist.addAll(mDatabaseHelper.getSurveyDao().getallUnsyncSurvey(2));

            unsyncedData.setUnSyncResourceList(resources);

            unsyncedData.setUnSyncOrderList(unSyncOrders);

            unsyncedData.setUnSyncOrderProductList(unsyncOrderProducts);

            unsyncedData.setUnSyncVisitList(unSyncVisit);

            unsyncedData.setUnSyncInspectionList(inspectionList);

            unsyncedData.setUnSyncSurveyList(Surveylist);

            // Only these seven lists decide the status. Requisitions and requisition products are
            // attached to the result but do not count, so with only requisition rows pending the
            // status is still "empty".
            if (resources.isEmpty()&& mdistributor.isEmpty() && unSyncOrders.isEmpty() && unsyncOrderProducts.isEmpty()&&
                    unSyncVisit.isEmpty()&&inspectionList.isEmpty()&&Surveylist.isEmpty()){
                // Result 2 still delivers the data, and callers tell the two cases apart by this
                // status string.
                unsyncedData.setStatus("empty");
                return 2;
            }
            else {
                unsyncedData.setStatus("ok");
                return 1;
            }

        } catch (SQLException e) {
            // Result 3 marks a database error and is kept apart from result 4, which covers every
            // other exception.
            buildAndPostException(e);
            Log.e(TAG, "CheckForUnSyncDataAsyncTask SQLException: ", e);
            return 3;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "CheckForUnSyncDataAsyncTask Exception: ", e);
            return 4;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {

        if (result == 1) {
            listener.onResponseReceive(unsyncedData);
        } else if (result == 2) {
            listener.onResponseReceive(unsyncedData);
        } else if (result == 3) {
            // Codes shift on the way to the listener: result 3 becomes error code 2 and result 4
            // becomes error code 3, both with the same message.
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (result == 4) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }

    }

    private void buildAndPostException(Exception e) {


        // When preferences are available, the stored url, device id and user id are added to the
        // Crashlytics log line.
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String url = mPreference.getString("url");

            String error = "subdomain--->" + url + "---@device--->" + deviceId +
                    "----@user--->" + userId + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(error);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
