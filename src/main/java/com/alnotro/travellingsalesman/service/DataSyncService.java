/*
 * Periodically uploads locally stored pending records to web services, marks each one synced on
 * the device, and reports progress to a ResultReceiver passed in through the start intent. A Timer
 * fires 5 seconds after start and then every 3 minutes; each tick starts the resource chain and,
 * when the "distribution_mode" preference is true, the store chain. Every chain first loads its
 * pending rows with an async task and then uploads them one at a time: each success callback
 * updates the local row and calls the chain again for the next index, and an error ends that chain
 * until a later pass. An empty resource list, or the end of its uploads, launches the inspection,
 * survey, visit, work status, order and quantity chains; the store chain likewise launches the
 * store inspection, survey, visit and requisition chains. Each chain owns a list, an index and a
 * pair of retrieve/upload flags, and the timer and stop requests read those flags to skip or wait
 * for chains still running.
 */
package com.alnotro.travellingsalesman.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.alnotro.travellingsalesman.apirequest.OrderSyncWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.RequisitionSyncWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreCreationWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.SyncStoreProductQtyWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.SyncVisitHistoryData;
import com.alnotro.travellingsalesman.apirequest.SyncWorkStatusData;
import com.alnotro.travellingsalesman.apirequest.UpdateResourceStateWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.UploadInspectionData;
import com.alnotro.travellingsalesman.apirequest.UploadResourceData;
import com.alnotro.travellingsalesman.apirequest.UploadSurveyDataWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.UpdateInspectionSyncStatusTask;
import com.alnotro.travellingsalesman.asynctask.notification.NotificationOrderStatusUpdatetask;
import com.alnotro.travellingsalesman.asynctask.notification.RequisitionNotificationStatusUpdatetask;
import com.alnotro.travellingsalesman.asynctask.order.RetrieveOrderAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.UpdateOrderSyncStatustask;
import com.alnotro.travellingsalesman.asynctask.product.RetrieveStoreProductQtyAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.UpdateStoreProductQtySyncStatustask;
import com.alnotro.travellingsalesman.asynctask.requisition.RetrieveRequisitionAsynctask;
import com.alnotro.travellingsalesman.asynctask.requisition.UpdateRequisitionSyncStatustask;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveUnsyncResourceAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.UpdateResouceTask;
import com.alnotro.travellingsalesman.asynctask.resource.UpdateResourceAssociateDataTask;
import com.alnotro.travellingsalesman.asynctask.store.RetrieveUnsyncStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.UpdateStoreAssociateDataTask;
import com.alnotro.travellingsalesman.asynctask.store.UpdateStoreTask;
import com.alnotro.travellingsalesman.asynctask.survey.RetrieveSurveyDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.UpdateSurveySyncStatusTask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveUnsyncVisitDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.UpdateVisitSyncStatusTask;
import com.alnotro.travellingsalesman.asynctask.workstatus.RetrieveUnsyncedWorkStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.workstatus.UpdateWorkStatusSyncStatusTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.order.OrderResponseData;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourceSyncResponse;
import com.alnotro.travellingsalesman.model.stores.StoreCreationResponse;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;
import com.alnotro.travellingsalesman.resultreceiver.ServiceResultReceiver;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 * for checking business user order is offline or not
 * and synch perform here
 * */
public class DataSyncService extends Service {
    private final String TAG = getClass().getSimpleName();
    /**
     * Application object, cast in onCreate. It is handed to every web service handler below, and a
     * stop request that must wait calls setServiceTaskRunning(true) on it.
     */
    private AppController mAppController;
    /**
     * Replaced from the "result" extra on every start command that has an intent. Codes sent to it
     * are 1 for an order notification, 3 for errors, 10 for the answer to a stop request and 11
     * for a requisition notification.
     */
    private ResultReceiver mResultReceiver;
    /**
     * Source of the session values "USERID", "user_id", "unit_id" and "device_id" and of the
     * "distribution_mode" and "offline_mode" switches. They are read fresh on each use, so a
     * change shows up on the next item or tick.
     */
    private SharedPreferenceController mPreference;
    /**
     * Last "terminate" extra received. 0, which is also the default when the extra is absent,
     * restarts the timer; 1 asks the service to stop; any other value starts a timer too.
     * onDestroy relaunches the service unless it is 1, and resetReceiver forwards it in the
     * relaunch intent.
     */
    private int serviceStatus;

    //offline order
    private boolean isRetrieveTaskRunning, isServerSyncRunning;
    /**
     * Orders loaded for the current pass. The order chain's flags, isRetrieveTaskRunning and
     * isServerSyncRunning, are the only flag pair without a prefix naming its data.
     */
    private ArrayList<Orders> newOrderList;
    /**
     * Index of the next order to upload. It is reset to 0 on each retrieval and advanced only
     * after the server accepts the current order.
     */
    private int position;

    //qty update
    private boolean isQtyRetrieveTaskRunning, isQtyServerSyncRunning;
    /**
     * Pending store product quantity rows for the current pass. They are guarded by
     * isQtyRetrieveTaskRunning and isQtyServerSyncRunning.
     */
    private ArrayList<StoreProductInfo> unsycQtyList;
    /**
     * Next quantity row to send; reset to 0 on each retrieval.
     */
    private int qtyDataPosition;

    /**
     * Resource chain flags. The timer starts this chain only when these flags and the flags of all
     * six dependent chains are clear, because finishing this chain launches those six.
     */
    private boolean isResourceRetrieveTaskRunning, isResourceServerSyncRunning;
    /**
     * Resources taken from the latest retrieval result, uploaded in list order.
     */
    private ArrayList<Resource> resourceDataList;
    /**
     * Next resource to upload. It is reset to 0 on each retrieval and advanced after each server
     * response that reaches onResponseReceive.
     */
    private int resourcePosition;

    //inspection data
    private ArrayList<InspectionData> inspectionDataList;
    /**
     * Next inspection to upload in the non-store inspection chain, which retrieves with argument
     * 2.
     */
    private int inspecPosition;
    /**
     * Set while inspections are being loaded or uploaded. startDependentDataSync skips this chain
     * while either flag is set.
     */
    private boolean isInspecRetrieveTaskRunning, isInspecServerSyncRunning;

    //survey data
    private ArrayList<SurveyData> surveyDataList;
    /**
     * Next survey to upload in the non-store survey chain, which retrieves with argument 2.
     */
    private int surveyPosition;
    /**
     * Load and upload flags for the survey chain. They are also part of the timer's gate on the
     * resource chain.
     */
    private boolean isSurveyRetrieveTaskRunning, isSurveyServerSyncRunning;

    //visit data
    private ArrayList<VisitHistoryData> visitHistoryList;
    /**
     * Next visit record to upload in the non-store visit chain, which retrieves with argument 2.
     */
    private int visitDataPosition;
    /**
     * Load and upload flags for the visit chain, checked by startDependentDataSync and the timer.
     */
    private boolean isVisitRetrieveTaskRunning, isVisitServerSyncRunning;

    //work status
    private ArrayList<WorkStatus> workStatusList;
    /**
     * Next work status entry to upload; reset to 0 on each retrieval.
     */
    private int statusDataPosition;
    /**
     * Load and upload flags for the work status chain, checked by startDependentDataSync and the
     * timer.
     */
    private boolean isWorkStatusRetrieveTaskRunning, isWorkStatusServerSyncRunning;

    // stores data
    private ArrayList<Stores> storeDataList;
    /**
     * Store chain flags. With distribution mode on, the timer starts the store chain only when
     * these flags and the flags of the four store dependent chains are clear.
     */
    private boolean isStoreRetrieveTaskRunning, isStoreServerSyncRunning;
    /**
     * Next store to upload. It is reset to 0 on each retrieval and advanced after each response
     * that reaches onResponseReceive.
     */
    private int storePosition;

    //store inspection data
    private ArrayList<InspectionData> storeInspectionDataList;
    /**
     * Index for store inspections, which retrieve with argument 1. These fields are separate from
     * the non-store inspection fields, so both inspection chains can run at once through the same
     * upload and status classes.
     */
    private int storeInspecPosition;
    /**
     * Load and upload flags for store inspections, checked by startStoreDependentDataSync and the
     * timer.
     */
    private boolean isStoreInspecRetrieveTaskRunning, isStoreInspecServerSyncRunning;

    //  store survey data
    private ArrayList<SurveyData> storeSurveyDataList;
    /**
     * Next store survey to upload; the list is filled by a retrieval with argument 1.
     */
    private int storeSurveyPosition;
    /**
     * Load and upload flags for store surveys, independent of the non-store survey flags.
     */
    private boolean isStoreSurveyRetrieveTaskRunning, isStoreSurveyServerSyncRunning;

    //store visit data
    private ArrayList<VisitHistoryData> storeVisitHistoryList;
    /**
     * Next store visit record to upload; the list is filled by a retrieval with argument 1.
     */
    private int storeVisitDataPosition;
    /**
     * Load and upload flags for store visits, independent of the non-store visit flags.
     */
    private boolean isStoreVisitRetrieveTaskRunning, isStoreVisitServerSyncRunning;

    // requisition data
    private ArrayList<Requisitions> requisitionList;
    /**
     * Next requisition to upload; reset to 0 on each retrieval.
     */
    private int requisitionPosition;
    /**
     * Load and upload flags for requisitions. This chain is started only from
     * startStoreDependentDataSync.
     */
    private boolean isRequisitionRetrieveTaskRunning, isRequisitionServerSyncRunning;

    /**
     * Replaced whenever a start command schedules work. A cancelled java.util.Timer cannot
     * schedule again, so a new one is created each time.
     */
    private Timer timer;
    /**
     * Only the most recently scheduled task is held. It is cancelled with the timer when a stop
     * request finds nothing running.
     */
    private TimerTask timerTask;
    /**
     * Returned by onBind, so a bound client in this package can reach the running instance through
     * getService.
     */
    private IBinder mBinder = new OfflineBinder();

    public DataSyncService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assumes the Application object is an AppController; any other type throws
        // ClassCastException here.
        mAppController = (AppController) getApplication();
        mPreference = SharedPreferenceController.getInstance(getApplicationContext());
        Log.i(TAG, "DataSyncService onCreate");
    }

    /**
     * Reads the receiver and the terminate code from the intent, then either starts the timer or
     * handles a stop request. It always returns START_STICKY, so the system recreates the service
     * after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After a sticky restart the system may deliver a null intent. resetReceiver then sends a
        // new intent carrying the shared receiver; a newly created instance still has
        // serviceStatus 0, so that intent takes the start branch.
        if (intent != null) {
            mResultReceiver = intent.getParcelableExtra("result");
            serviceStatus = intent.getIntExtra("terminate", 0);
            if (serviceStatus == 0) {
                // Cancelling first means repeated start commands do not leave several timers
                // ticking at once.
                if (timer != null) timer.cancel();
                timer = new Timer();
                startSyncTimerTask();
            } else if (serviceStatus == 1) {
                // Stop request. If any chain is busy, the service stays up with its timer running,
                // flags the app controller and replies code 10 with "enable" 1. Otherwise it
                // replies "enable" 0, cancels the timer and task, and stops itself. Example: an
                // order upload in progress makes checkRunningStatus true, so the stop is deferred.
                if (checkRunningStatus()) {
                    if (mAppController != null)
                        mAppController.setServiceTaskRunning(true);
                    if (mResultReceiver != null) {
                        Bundle b = new Bundle();
                        b.putInt("enable", serviceStatus);
                        mResultReceiver.send(10, b);
                    }
                } else {
                    if (mResultReceiver != null) {
                        Bundle b = new Bundle();
                        b.putInt("enable", 0);
                        mResultReceiver.send(10, b);
                    }
                    // timerTask is non-null whenever timer is, because the timer is created only
                    // just before startSyncTimerTask assigns the task.
                    if (timer != null) {
                        timer.cancel();
                        timerTask.cancel();
                    }
                    // onDestroy then sees serviceStatus 1 and skips the relaunch.
                    stopSelf();
                }
            } else {
                // Any other terminate value also schedules a new timer, without cancelling the
                // timer held before.
                timer = new Timer();
                startSyncTimerTask();
            }
        } else {
            resetReceiver();
        }
        return START_STICKY;
    }

    /**
     * Decides whether a stop request must wait. With distribution mode on, or with no preference
     * controller, all 24 flags are checked through checkAllPossibleActionStatus. Otherwise only
     * the 14 flags of the resource chain and its six dependents count, since the timer starts
     * store chains only in distribution mode.
     */
    private boolean checkRunningStatus() {
        if (mPreference != null) {
            if (mPreference.getBoolean("distribution_mode")) {
                return checkAllPossibleActionStatus();
            } else {
                return isResourceRetrieveTaskRunning || isResourceServerSyncRunning ||
                        isInspecRetrieveTaskRunning || isInspecServerSyncRunning ||
                        isSurveyRetrieveTaskRunning || isSurveyServerSyncRunning ||
                        isVisitRetrieveTaskRunning || isVisitServerSyncRunning ||
                        isWorkStatusRetrieveTaskRunning || isWorkStatusServerSyncRunning
                        || isRetrieveTaskRunning || isServerSyncRunning ||
                        isQtyRetrieveTaskRunning || isQtyServerSyncRunning;
            }
        } else {
            return checkAllPossibleActionStatus();
        }
    }

    /**
     * Returns true if any flag of the seven non-store chains is set, else true if any flag of the
     * five store chains is set. Example: with only isRequisitionServerSyncRunning true, the first
     * test fails and the second returns true.
     */
    private boolean checkAllPossibleActionStatus() {
        if (isResourceRetrieveTaskRunning || isResourceServerSyncRunning ||
                isInspecRetrieveTaskRunning || isInspecServerSyncRunning ||
                isSurveyRetrieveTaskRunning || isSurveyServerSyncRunning ||
                isVisitRetrieveTaskRunning || isVisitServerSyncRunning ||
                isWorkStatusRetrieveTaskRunning || isWorkStatusServerSyncRunning ||
                isRetrieveTaskRunning || isServerSyncRunning ||
                isQtyRetrieveTaskRunning || isQtyServerSyncRunning) {
            return true;
        } else {
            return isStoreRetrieveTaskRunning || isStoreServerSyncRunning ||
                    isStoreInspecRetrieveTaskRunning || isStoreInspecServerSyncRunning ||
                    isStoreSurveyRetrieveTaskRunning || isStoreSurveyServerSyncRunning ||
                    isStoreVisitRetrieveTaskRunning || isStoreVisitServerSyncRunning ||
                    isRequisitionRetrieveTaskRunning || isRequisitionServerSyncRunning;
        }
    }

    /**
     * Requires timer to be a live, uncancelled Timer. run executes on the Timer's own background
     * thread, so each tick's retrievals are started from that thread.
     */
    private void startSyncTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The resource chain starts only when it and all six dependents are idle, since
                // finishing it launches those six. A tick that finds any of them busy skips the
                // resource chain entirely.
                if (!isInspecRetrieveTaskRunning && !isInspecServerSyncRunning &&
                        !isSurveyRetrieveTaskRunning && !isSurveyServerSyncRunning &&
                        !isVisitRetrieveTaskRunning && !isVisitServerSyncRunning &&
                        !isWorkStatusRetrieveTaskRunning && !isWorkStatusServerSyncRunning &&
                        !isRetrieveTaskRunning && !isServerSyncRunning &&
                        !isQtyRetrieveTaskRunning && !isQtyServerSyncRunning &&
                        !isResourceRetrieveTaskRunning && !isResourceServerSyncRunning) {
                    retrieveResourceData();
                }
                //if distribution mode on
                if (mPreference.getBoolean("distribution_mode")) {
                    // The store chain is gated the same way, by its own two flags and those of its
                    // four dependent chains.
                    if (!isStoreInspecRetrieveTaskRunning && !isStoreInspecServerSyncRunning &&
                            !isStoreSurveyRetrieveTaskRunning && !isStoreSurveyServerSyncRunning &&
                            !isStoreVisitRetrieveTaskRunning && !isStoreVisitServerSyncRunning &&
                            !isRequisitionRetrieveTaskRunning && !isRequisitionServerSyncRunning &&
                            !isStoreRetrieveTaskRunning && !isStoreServerSyncRunning) {
                        retrieveStoreData();
                    }
                }
            }
        };
        // Initial delay of 5000 ms, then a period of 180000 ms (3 minutes). Timer.schedule uses
        // fixed-delay timing, so a late run pushes later runs back instead of bunching them.
        timer.schedule(timerTask, 5000, 180000);
    }

    /**
     * Called only when the resource chain has nothing left: its retrieval returned an empty list,
     * or its uploads reached the end. Each of the six chains starts only if its own two flags are
     * clear. Each call just launches an async retrieval, so all six proceed side by side.
     */
    private void startDependentDataSync() {
        if (!isInspecRetrieveTaskRunning && !isInspecServerSyncRunning) {
            retrieveInspectionData();
        }
        if (!isSurveyRetrieveTaskRunning && !isSurveyServerSyncRunning) {
            retrieveSurveyData();
        }
        if (!isVisitRetrieveTaskRunning && !isVisitServerSyncRunning) {
            retrieveVisitData();
        }
        if (!isWorkStatusRetrieveTaskRunning && !isWorkStatusServerSyncRunning) {
            retrieveWorkStatusData();
        }
        if (!isRetrieveTaskRunning && !isServerSyncRunning) {
            retrieveOfflineOrder();
        }
        if (!isQtyRetrieveTaskRunning && !isQtyServerSyncRunning) {
            retrieveStoreQty();
        }
    }

    /**
     * Store counterpart of startDependentDataSync, run when the store retrieval is empty or its
     * uploads finish. Each of the four chains is gated by its own flags.
     */
    private void startStoreDependentDataSync() {
        if (!isStoreInspecRetrieveTaskRunning && !isStoreInspecServerSyncRunning) {
            retrieveStoreInspectionData();
        }
        if (!isStoreSurveyRetrieveTaskRunning && !isStoreSurveyServerSyncRunning) {
            retrieveStoreSurveyData();
        }
        if (!isStoreVisitRetrieveTaskRunning && !isStoreVisitServerSyncRunning) {
            retrieveStoreVisitData();
        }
        if (!isRequisitionRetrieveTaskRunning && !isRequisitionServerSyncRunning) {
            retrieveRequisitionData();
        }
    }

    /**
     * Cancels the timer and, unless the last terminate code was 1, relaunches the service through
     * resetReceiver. A destroy not preceded by a stop request therefore brings the service back
     * with the same code.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: "+serviceStatus);
        if (timer != null) timer.cancel();
        switch (serviceStatus) {
            case 0:
                resetReceiver();
                break;
            case 1:
                break;
            default:
                resetReceiver();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sends a start intent to this service with the shared ServiceResultReceiver and the current
     * serviceStatus. The local variable shadows the field; the field picks up the receiver only
     * when onStartCommand handles this intent.
     */
    private void resetReceiver() {
        ServiceResultReceiver mResultReceiver = ServiceResultReceiver.getInstance();
        Intent intent = new Intent(getApplicationContext(), DataSyncService.class);
        intent.putExtra("result", mResultReceiver);
        intent.putExtra("terminate", serviceStatus);
        startService(intent);
    }

    /**
     * Starts the resource chain, setting the flag before the async task so the next tick sees it.
     * A non-empty list starts the uploads. An empty list goes straight to the dependent chains. A
     * null result or an error only clears the flag, so the dependents wait for a later tick.
     */
    private void retrieveResourceData() {
        isResourceRetrieveTaskRunning = true;
        new RetrieveUnsyncResourceAsynctask(getApplicationContext(),
                new ResponseListener<List<Resource>>() {
                    @Override
                    public void onResponseReceive(List<Resource> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null) {
                            if (!response.isEmpty()) {
                                if (resourceDataList != null) resourceDataList.clear();
                                resourceDataList = new ArrayList<Resource>(response);
                                if (!resourceDataList.isEmpty()) {
                                    resourcePosition = 0;
                                    Log.i(TAG, "onResponseReceive resourceDataList size: " + resourceDataList.size());
                                    syncResourceData();
                                    // Cleared after syncResourceData returns. That call only
                                    // starts the first upload, so isResourceServerSyncRunning is
                                    // already true here and keeps the chain marked busy.
                                    isResourceRetrieveTaskRunning = false;
                                } else {
                                    isResourceRetrieveTaskRunning = false;
                                }
                            }else {
                                // With no pending resources, the dependent data can be uploaded
                                // immediately.
                                startDependentDataSync();
                                isResourceRetrieveTaskRunning = false;
                            }
                        } else {
                            isResourceRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isResourceRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads the item at resourcePosition. Each success callback advances the index and calls
     * this method again, so items go strictly one after another. Past the end, it clears the list,
     * launches the dependent chains and clears the flag. An error reports code 3 and stops without
     * starting the dependents; the next retrieval starts again from index 0.
     */
    private void syncResourceData() {
        isResourceServerSyncRunning = true;
        if (resourcePosition < resourceDataList.size()) {
            final Resource resource = resourceDataList.get(resourcePosition);
            // The payload combines the "USERID" string, passed as token, with unit_id, user_id and
            // device_id, all read from preferences for every item.
            String token = mPreference.getString("USERID");
            int unit_id = mPreference.getInt("unit_id");
            int user_id = mPreference.getInt("user_id");
            String device_id = mPreference.getString("device_id");
            JsonParser<Resource> jsonParser = new JsonParser<>();
            JSONObject resourceJson = jsonParser.genarateResourceJson(resource, device_id, token, unit_id, user_id);
            Log.i(TAG, " resource syncResourceData: " + resourceJson);
            new UploadResourceData(getApplicationContext(), resourceJson, mAppController,
                    new ResponseListener<ResourceSyncResponse>() {
                        @Override
                        public void onResponseReceive(ResourceSyncResponse response) {
                            // Status 1 is passed for a normal response and 2 when the server's
                            // status code is 406. Example: status_code 406 gives 2, while null or
                            // 200 gives 1.
                            int syncStatus = 1;
                            // The null check comes first because the status code is a boxed value,
                            // and comparing it with 406 unboxes it.
                            if (response.getMessages().getStatus_code() != null && response.getMessages().getStatus_code() == 406) {
                                syncStatus = 2;
                            }
                            // The local update is started and not awaited; the next upload begins
                            // immediately after.
                            updateResource(syncStatus, resource, response);
                            Log.i(TAG, "-----------------update sync status-------------: " + response);
                            resourcePosition++;
                            syncResourceData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            // The failure message goes to the receiver under "error" with code 3.
                            mResultReceiver.send(3, b);
                            isResourceServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response resourcePosition...: " + resourcePosition);
                        }
                    }).uploadResourceData();
        } else {
            resourceDataList.clear();
            startDependentDataSync();
            isResourceServerSyncRunning = false;
        }
    }

    /**
     * Records the server result for one resource with the chosen sync status. uResource is built
     * by Resource.getResource from the item before the update task starts. Only a non-null
     * resource returned by the task leads on to updateResourceAssociateData, as the sync argument,
     * with uResource as the unsync one.
     */
    private void updateResource(int syncStatus, Resource resource, ResourceSyncResponse response) {
        final Resource uResource = new Resource().getResource(resource);
        new UpdateResouceTask(getApplicationContext(), syncStatus, resource, response, new ResponseListener<Resource>() {
            @Override
            public void onResponseReceive(Resource response) {
                if (response != null) {
                    updateResourceAssociateData(uResource, response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateResource();
    }

    /**
     * Runs UpdateResourceAssociateDataTask with the value built before the update and the value
     * the update returned. A reply of "ok" is only logged and any other reply is ignored; errors
     * go to the receiver as code 3.
     */
    private void updateResourceAssociateData(Resource unsync, Resource sync) {
        new UpdateResourceAssociateDataTask(getApplicationContext(), unsync, sync, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateData();
    }

    /**
     * Loads inspections with argument 2; the store chain passes 1. Only a non-empty result starts
     * uploads. Empty, null or error outcomes just clear the flag, and no further chain follows
     * this one.
     */
    private void retrieveInspectionData() {
        isInspecRetrieveTaskRunning = true;
        new RetrieveInspectionDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<InspectionData>>() {
                    @Override
                    public void onResponseReceive(List<InspectionData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (inspectionDataList != null) inspectionDataList.clear();
                            inspectionDataList = new ArrayList<InspectionData>(response);
                            if (!inspectionDataList.isEmpty()) {
                                inspecPosition = 0;
                                Log.i(TAG, "onResponseReceive inspectionlist size: " + inspectionDataList.size());
                                syncInspectionData();
                                isInspecRetrieveTaskRunning = false;
                            } else {
                                isInspecRetrieveTaskRunning = false;
                            }
                        } else {
                            isInspecRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isInspecRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * UploadInspectionData receives the item itself rather than JSON built here. Success updates
     * its local status, advances inspecPosition and recurses. An error reports code 3, clears the
     * flag and leaves the index where the failure occurred.
     */
    private void syncInspectionData() {
        isInspecServerSyncRunning = true;
        if (inspecPosition < inspectionDataList.size()) {
            final InspectionData order = inspectionDataList.get(inspecPosition);
            new UploadInspectionData(getApplicationContext(), order, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            updateInspection(order);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            inspecPosition++;
                            syncInspectionData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            mResultReceiver.send(3, b);
                            isInspecServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response inspecPosition...: " + inspecPosition);
                        }
                    }).uploadInspectionData();
        } else {
            inspectionDataList.clear();
            isInspecServerSyncRunning = false;
        }
    }

    /**
     * Updates the inspection's local sync status. "ok" is only logged; errors go to the receiver
     * as code 3.
     */
    private void updateInspection(InspectionData inspectionData) {
        new UpdateInspectionSyncStatusTask(getApplicationContext(), inspectionData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateInspectionStatus();
    }

    /**
     * Loads surveys with argument 2, following the same outcome rules as inspections: only a
     * non-empty list starts uploads.
     */
    private void retrieveSurveyData() {
        isSurveyRetrieveTaskRunning = true;
        new RetrieveSurveyDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<SurveyData>>() {
                    @Override
                    public void onResponseReceive(List<SurveyData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (surveyDataList != null) surveyDataList.clear();
                            surveyDataList = new ArrayList<SurveyData>(response);
                            if (!surveyDataList.isEmpty()) {
                                surveyPosition = 0;
                                Log.i(TAG, "onResponseReceive surveyDataList size: " + surveyDataList.size());
                                syncSurveyData();
                                isSurveyRetrieveTaskRunning = false;
                            } else {
                                isSurveyRetrieveTaskRunning = false;
                            }
                        } else {
                            isSurveyRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isSurveyRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Same one-at-a-time pattern as inspections; the variable named order holds the current survey
     * item. An error reports code 3 and clears the flag.
     */
    private void syncSurveyData() {
        isSurveyServerSyncRunning = true;
        if (surveyPosition < surveyDataList.size()) {
            final SurveyData order = surveyDataList.get(surveyPosition);
            new UploadSurveyDataWebServiceHandler(getApplicationContext(), order,
                    mAppController, new ResponseListener<String>() {
                @Override
                public void onResponseReceive(String response) {
                    updateSurvey(order);
                    Log.i(TAG, "-----------------update sync status-------------: ");
                    surveyPosition++;
                    syncSurveyData();
                }

                @Override
                public void onError(int errorCode, String error) {
                    Bundle b = new Bundle();
                    b.putString("error", error);
                    mResultReceiver.send(3, b);
                    isSurveyServerSyncRunning = false;
                    Log.i(TAG, "@@@*********onerrorResponseReceive response surveyPosition...: " + surveyPosition);
                }
            }).uploadSurveyData();
        } else {
            surveyDataList.clear();
            isSurveyServerSyncRunning = false;
        }
    }

    /**
     * Updates the survey's local sync status; "ok" is logged and errors are sent as code 3.
     */
    private void updateSurvey(SurveyData surveyData) {
        new UpdateSurveySyncStatusTask(getApplicationContext(), surveyData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateSurveyStatus();
    }

    /**
     * Loads visit records with argument 2; only a non-empty list starts syncVisitData from index
     * 0.
     */
    private void retrieveVisitData() {
        isVisitRetrieveTaskRunning = true;
        new RetrieveUnsyncVisitDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (visitHistoryList != null) visitHistoryList.clear();
                            visitHistoryList = new ArrayList<VisitHistoryData>(response);
                            if (!visitHistoryList.isEmpty()) {
                                visitDataPosition = 0;
                                Log.i(TAG, "onResponseReceive visitHistoryList size: " + visitHistoryList.size());
                                syncVisitData();
                                isVisitRetrieveTaskRunning = false;
                            } else {
                                isVisitRetrieveTaskRunning = false;
                            }
                        } else {
                            isVisitRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isVisitRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Builds each payload from the visit, device_id and unit_id. Unlike inspections and surveys,
     * an upload error only clears the flag and logs the index; nothing is sent to the receiver.
     */
    private void syncVisitData() {
        isVisitServerSyncRunning = true;
        if (visitDataPosition < visitHistoryList.size()) {
            final VisitHistoryData data = visitHistoryList.get(visitDataPosition);
            int unitId = mPreference.getInt("unit_id");
            String deviceId = mPreference.getString("device_id");
            JsonParser<VisitHistoryData> jsonParser = new JsonParser<>();
            JSONObject visitDataJson = jsonParser.genarateVisitHistoryJson(data, deviceId, unitId);
            new SyncVisitHistoryData(getApplicationContext(), visitDataJson, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            updateVisitSyncStatus(data);
                            visitDataPosition++;
                            syncVisitData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            isVisitServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response position...: " + visitDataPosition);
                        }
                    }).syncVisitData();
        } else {
            visitHistoryList.clear();
            isVisitServerSyncRunning = false;
        }
    }

    /**
     * Updates the visit's local sync status; "ok" is logged and errors are sent as code 3.
     */
    private void updateVisitSyncStatus(VisitHistoryData data) {
        new UpdateVisitSyncStatusTask(getApplicationContext(), data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateVisitStatus();
    }

    /**
     * Work status retrieval takes no argument and logs nothing. A non-empty list starts
     * syncWorkStatusData from index 0.
     */
    private void retrieveWorkStatusData() {
        isWorkStatusRetrieveTaskRunning = true;
        new RetrieveUnsyncedWorkStatusAsynctask(getApplicationContext(),
                new ResponseListener<List<WorkStatus>>() {
                    @Override
                    public void onResponseReceive(List<WorkStatus> response) {
                        if (response != null && !response.isEmpty()) {
                            if (workStatusList != null) workStatusList.clear();
                            workStatusList = new ArrayList<WorkStatus>(response);
                            if (!workStatusList.isEmpty()) {
                                statusDataPosition = 0;
                                syncWorkStatusData();
                                isWorkStatusRetrieveTaskRunning = false;
                            } else {
                                isWorkStatusRetrieveTaskRunning = false;
                            }
                        } else {
                            isWorkStatusRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isWorkStatusRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Payload uses the "USERID" string and device_id. Errors clear the flag without reaching the
     * receiver.
     */
    private void syncWorkStatusData() {
        isWorkStatusServerSyncRunning = true;
        if (statusDataPosition < workStatusList.size()) {
            final WorkStatus status = workStatusList.get(statusDataPosition);
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            JsonParser<WorkStatus> jsonParser = new JsonParser<>();
            JSONObject jsonObject = jsonParser.genarateWorkStatusJson(status, deviceId, userId);
            new SyncWorkStatusData(getApplicationContext(), jsonObject, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            updateWorkStatusSyncStatus(status);
                            statusDataPosition++;
                            syncWorkStatusData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            isWorkStatusServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response position...: " + statusDataPosition);
                        }
                    }).syncStatusData();
        } else {
            workStatusList.clear();
            isWorkStatusServerSyncRunning = false;
        }
    }

    /**
     * Updates the work status entry's local sync status; errors are sent as code 3.
     */
    private void updateWorkStatusSyncStatus(WorkStatus orders) {
        new UpdateWorkStatusSyncStatusTask(getApplicationContext(), orders, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateSyncStatus();
    }

    /**
     * Loads stored orders; a non-empty list starts syncOfflineOrder from index 0, and any other
     * outcome only clears the flag.
     */
    private void retrieveOfflineOrder() {
        isRetrieveTaskRunning = true;
        new RetrieveOrderAsynctask(getApplicationContext(),
                new ResponseListener<List<Orders>>() {
                    @Override
                    public void onResponseReceive(List<Orders> response) {
                        Log.i(TAG, "retrieveOfflineOrder onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (newOrderList != null) newOrderList.clear();
                            newOrderList = new ArrayList<Orders>(response);
                            if (!newOrderList.isEmpty()) {
                                position = 0;
                                Log.i(TAG, "onResponseReceive ordderlist size: " + newOrderList.size());
                                syncOfflineOrder();
                                isRetrieveTaskRunning = false;
                            } else {
                                isRetrieveTaskRunning = false;
                            }
                        } else {
                            isRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Reads token and device id before the bounds check, so even the final call past the end reads
     * them. Each accepted order triggers three unawaited follow-ups: local sync status,
     * notification status and remote resource state. An error sends code 3 and clears the flag.
     */
    private void syncOfflineOrder() {
        String token = mPreference.getString("USERID");
        String deviceId = mPreference.getString("device_id");
        isServerSyncRunning = true;
        if (position < newOrderList.size()) {
            final Orders order = newOrderList.get(position);
            JSONObject jsonObject;
            // Read for each order, so switching "offline_mode" partway through changes the payload
            // for the remaining orders: probable-order JSON when true, regular order JSON when
            // false.
            if (mPreference.getBoolean("offline_mode")) {
                JsonParser<Orders> jsonParser = new JsonParser<>();
                jsonObject = jsonParser.genarateProbableOrderJson(order, deviceId, token);
            } else {
                JsonParser<Orders> jsonParser = new JsonParser<>();
                jsonObject = jsonParser.genarateOrderJson(order, deviceId, token);
            }
            Log.i(TAG, "syncOfflineOrder: " + jsonObject);
            Log.i(TAG, "syncOfflineOrder: " + order.getOrderResourceType());
            new OrderSyncWebServiceHandler(jsonObject, getApplicationContext(), mAppController,
                    new ResponseListener<OrderResponseData>() {
                        @Override
                        public void onResponseReceive(OrderResponseData response) {
                            Log.i(TAG, "-----------------updateOrderStatus-------: ");
                            updateOrderStatus(order, response);
                            Log.i(TAG, "-----------------updateNotification--------------: ");
                            updateNotification(order);
                            Log.i(TAG, "-----------------updateResourceState--------------: ");
                            // Passes the order's resource id to the server-side resource state
                            // update.
                            updateResourceState(order.getResourceId());
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            position++;
                            syncOfflineOrder();
                            Log.i(TAG, "@@@*********onResponseReceive position...: " + position);
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            mResultReceiver.send(3, b);
                            isServerSyncRunning = false;
                            Log.i(TAG, "@@@*********error response position...: " + position);
                        }
                    }).placeOrder();
        } else {
            newOrderList.clear();
            isServerSyncRunning = false;
        }
    }

    /**
     * update order sync status in database
     */
    private void updateOrderStatus(Orders orders, OrderResponseData response) {
        // Both callbacks are empty, so a failed local status update is neither reported nor
        // retried here.
        new UpdateOrderSyncStatustask(getApplicationContext(), orders, response,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {

                    }
                }).updateOrderStatus();
    }

    /**
     * update notification status of the order
     * if success then notify the result receiver
     */
    private void updateNotification(Orders mOrder) {
        // On "ok", sends code 1 with "status" and, under "receiver", a new OrderResponseData
        // holding only the order id. Errors send code 3.
        new NotificationOrderStatusUpdatetask(getApplicationContext(), mOrder,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        if (response.equalsIgnoreCase("ok")) {
                            Bundle b = new Bundle();
                            b.putString("status", response);
                            OrderResponseData data = new OrderResponseData();
                            data.setOrderID(mOrder.getOrderId());
                            b.putParcelable("receiver", data);
                            mResultReceiver.send(1, b);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        Bundle b = new Bundle();
                        b.putString("error", error);
                        mResultReceiver.send(3, b);
                    }
                }).updateNotificationStatus();
    }

    /**
     * update resource state after order sync
     */
    private void updateResourceState(int refId) {
        // Both callbacks are empty, so the outcome of the server-side resource state update is
        // ignored.
        new UpdateResourceStateWebServiceHandler(getApplicationContext(), refId, mAppController,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {

                    }
                }).updateResourceState();
    }

    /**
     * Perform quantity sync task
     */
    private void retrieveStoreQty() {
        // Loads pending quantity rows; only a non-empty result starts syncStoreQty.
        isQtyRetrieveTaskRunning = true;
        new RetrieveStoreProductQtyAsynctask(getApplicationContext(),
                new ResponseListener<List<StoreProductInfo>>() {
                    @Override
                    public void onResponseReceive(List<StoreProductInfo> response) {
                        Log.i(TAG, "retrieveStoreQty onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (unsycQtyList != null) unsycQtyList.clear();
                            unsycQtyList = new ArrayList<StoreProductInfo>(response);
                            {
                                // This bare block always runs; the list is already known to be
                                // non-empty from the check above.
                                qtyDataPosition = 0;
                                Log.i(TAG, "onResponseReceive unsycQtyList size: " + unsycQtyList.size());
                                syncStoreQty();
                                isQtyRetrieveTaskRunning = false;
                            }
                        } else {
                            isQtyRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isQtyRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Perform quantity server sync task
     */
    private void syncStoreQty() {
        // Payload comes only from the product info, with no session values added. The handler's
        // send method is named placeOrder. Errors only clear the flag and log.
        isQtyServerSyncRunning = true;
        if (qtyDataPosition < unsycQtyList.size()) {
            final StoreProductInfo productInfo = unsycQtyList.get(qtyDataPosition);
            JsonParser<StoreProductInfo> jsonParser = new JsonParser<>();
            JSONObject jsonObject = jsonParser.genarateStoreProductQtyJson(productInfo);
            new SyncStoreProductQtyWebServiceHandler(jsonObject, getApplicationContext(), mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------updateqtySyncStatus-------: ");
                            updateQtySyncStatus(productInfo);
                            qtyDataPosition++;
                            syncStoreQty();
                            Log.i(TAG, "@@@**onResponseReceive qtyDataPosition...: " + qtyDataPosition);
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            isQtyServerSyncRunning = false;
                            Log.i(TAG, "@@@****error response qtyDataPosition...: " + qtyDataPosition);
                        }
                    }).placeOrder();
        } else {
            unsycQtyList.clear();
            isQtyServerSyncRunning = false;
        }
    }

    /**
     * update quantity sync status in database
     */
    private void updateQtySyncStatus(StoreProductInfo orders) {
        // Both callbacks are empty, so the local quantity status update reports nothing back.
        new UpdateStoreProductQtySyncStatustask(getApplicationContext(), orders,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {

                    }
                }).updateStoreProductQtyStatus();
    }

    /**
     * Mirrors retrieveResourceData for stores. An empty result starts the store dependents at
     * once; null or an error only clears the flag.
     */
    private void retrieveStoreData() {
        isStoreRetrieveTaskRunning = true;
        new RetrieveUnsyncStoreAsynctask(getApplicationContext(),
                new ResponseListener<List<Stores>>() {
                    @Override
                    public void onResponseReceive(List<Stores> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null) {
                            if (!response.isEmpty()) {
                                if (storeDataList != null) storeDataList.clear();
                                storeDataList = new ArrayList<Stores>(response);
                                if (!storeDataList.isEmpty()) {
                                    storePosition = 0;
                                    Log.i(TAG, "onResponseReceive storeDataList size: " + storeDataList.size());
                                    syncStoreData();
                                    isStoreRetrieveTaskRunning = false;
                                } else {
                                    isStoreRetrieveTaskRunning = false;
                                }
                            }else {
                                startStoreDependentDataSync();
                                isStoreRetrieveTaskRunning = false;
                            }
                        } else {
                            isStoreRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isStoreRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Store payload is built from the store, unit_id and user_id, and a 406 status gives sync
     * status 2 as with resources. Finishing the list clears it and starts the store dependents. An
     * error reports code 3 and leaves the dependents for a later tick.
     */
    private void syncStoreData() {
        isStoreServerSyncRunning = true;
        if (storePosition < storeDataList.size()) {
            final Stores store = storeDataList.get(storePosition);
            int unit_id = mPreference.getInt("unit_id");
            int user_id = mPreference.getInt("user_id");
            JsonParser<Stores> jsonParser = new JsonParser<>();
            JSONObject storeJson = jsonParser.generateStoreJson(store, unit_id, user_id);
            Log.i(TAG, " resource syncStoreData: " + storeJson);
            new StoreCreationWebServiceHandler(getApplicationContext(), storeJson, mAppController,
                    new ResponseListener<StoreCreationResponse>() {
                        @Override
                        public void onResponseReceive(StoreCreationResponse response) {
                            int syncStatus = 1;
                            if (response.getMessages().getStatus_code() != null && response.getMessages().getStatus_code() == 406) {
                                syncStatus = 2;
                            }
                            updateStore(syncStatus, store, response);
                            Log.i(TAG, "------------update sync status-------------: " + response);
                            storePosition++;
                            syncStoreData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            mResultReceiver.send(3, b);
                            isStoreServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response storePosition...: " + storePosition);
                        }
                    }).uploadStoreData();
        } else {
            storeDataList.clear();
            startStoreDependentDataSync();
            isStoreServerSyncRunning = false;
        }
    }

    /**
     * Records the server result for one store. uStore is built by Stores.getStore before the
     * update task starts and is passed on with the task's non-null result.
     */
    private void updateStore(int syncStatus, Stores stores, StoreCreationResponse response) {
        final Stores uStore = new Stores().getStore(stores);
        new UpdateStoreTask(getApplicationContext(), syncStatus, stores, response, new ResponseListener<Stores>() {
            @Override
            public void onResponseReceive(Stores response) {
                if (response != null) {
                    updateStoreAssociateData(uStore, response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateStore();
    }

    /**
     * Runs UpdateStoreAssociateDataTask with the value built before the update and the value the
     * update returned. "ok" is only logged; errors are sent as code 3.
     */
    private void updateStoreAssociateData(Stores unsync, Stores sync) {
        new UpdateStoreAssociateDataTask(getApplicationContext(), unsync, sync, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateData();
    }

    /**
     * Loads store inspections with argument 1, into a separate list with separate flags, so this
     * chain can run alongside the non-store inspection chain.
     */
    private void retrieveStoreInspectionData() {
        isStoreInspecRetrieveTaskRunning = true;
        new RetrieveInspectionDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<InspectionData>>() {
                    @Override
                    public void onResponseReceive(List<InspectionData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeInspectionDataList != null) storeInspectionDataList.clear();
                            storeInspectionDataList = new ArrayList<InspectionData>(response);
                            if (!storeInspectionDataList.isEmpty()) {
                                storeInspecPosition = 0;
                                Log.i(TAG, "onResponseReceive storeInspectionDataList size: " + storeInspectionDataList.size());
                                syncStoreInspectionData();
                                isStoreInspecRetrieveTaskRunning = false;
                            } else {
                                isStoreInspecRetrieveTaskRunning = false;
                            }
                        } else {
                            isStoreInspecRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isStoreInspecRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Same upload and recursion as syncInspectionData, driven by storeInspecPosition; errors send
     * code 3.
     */
    private void syncStoreInspectionData() {
        isStoreInspecServerSyncRunning = true;
        if (storeInspecPosition < storeInspectionDataList.size()) {
            final InspectionData order = storeInspectionDataList.get(storeInspecPosition);
            new UploadInspectionData(getApplicationContext(), order, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            updateStoreInspection(order);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            storeInspecPosition++;
                            syncStoreInspectionData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            mResultReceiver.send(3, b);
                            isStoreInspecServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response storeInspecPosition...: " + storeInspecPosition);
                        }
                    }).uploadInspectionData();
        } else {
            storeInspectionDataList.clear();
            isStoreInspecServerSyncRunning = false;
        }
    }

    /**
     * Updates the store inspection's local sync status; errors are sent as code 3.
     */
    private void updateStoreInspection(InspectionData inspectionData) {
        new UpdateInspectionSyncStatusTask(getApplicationContext(), inspectionData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateInspectionStatus();
    }

    /**
     * Loads store surveys with argument 1; only a non-empty list starts syncStoreSurveyData.
     */
    private void retrieveStoreSurveyData() {
        isStoreSurveyRetrieveTaskRunning = true;
        new RetrieveSurveyDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<SurveyData>>() {
                    @Override
                    public void onResponseReceive(List<SurveyData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeSurveyDataList != null) storeSurveyDataList.clear();
                            storeSurveyDataList = new ArrayList<SurveyData>(response);
                            if (!storeSurveyDataList.isEmpty()) {
                                storeSurveyPosition = 0;
                                Log.i(TAG, "onResponseReceive storeSurveyDataList size: " + storeSurveyDataList.size());
                                syncStoreSurveyData();
                                isStoreSurveyRetrieveTaskRunning = false;
                            } else {
                                isStoreSurveyRetrieveTaskRunning = false;
                            }
                        } else {
                            isStoreSurveyRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isStoreSurveyRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Same upload and recursion as syncSurveyData, driven by storeSurveyPosition; errors send code
     * 3.
     */
    private void syncStoreSurveyData() {
        isStoreSurveyServerSyncRunning = true;
        if (storeSurveyPosition < storeSurveyDataList.size()) {
            final SurveyData order = storeSurveyDataList.get(storeSurveyPosition);
            new UploadSurveyDataWebServiceHandler(getApplicationContext(), order,
                    mAppController, new ResponseListener<String>() {
                @Override
                public void onResponseReceive(String response) {
                    updateStoreSurvey(order);
                    Log.i(TAG, "-----------------update sync status-------------: ");
                    storeSurveyPosition++;
                    syncStoreSurveyData();
                }

                @Override
                public void onError(int errorCode, String error) {
                    Bundle b = new Bundle();
                    b.putString("error", error);
                    mResultReceiver.send(3, b);
                    isStoreSurveyServerSyncRunning = false;
                    Log.i(TAG, "@@@*********onerrorResponseReceive response storeSurveyPosition...: " + storeSurveyPosition);
                }
            }).uploadSurveyData();
        } else {
            storeSurveyDataList.clear();
            isStoreSurveyServerSyncRunning = false;
        }
    }

    /**
     * Updates the store survey's local sync status; errors are sent as code 3.
     */
    private void updateStoreSurvey(SurveyData surveyData) {
        new UpdateSurveySyncStatusTask(getApplicationContext(), surveyData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateSurveyStatus();
    }

    /**
     * Loads store visit records with argument 1; only a non-empty list starts syncStoreVisitData.
     */
    private void retrieveStoreVisitData() {
        isStoreVisitRetrieveTaskRunning = true;
        new RetrieveUnsyncVisitDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeVisitHistoryList != null) storeVisitHistoryList.clear();
                            storeVisitHistoryList = new ArrayList<VisitHistoryData>(response);
                            if (!storeVisitHistoryList.isEmpty()) {
                                storeVisitDataPosition = 0;
                                Log.i(TAG, "onResponseReceive visitHistoryList size: " + storeVisitHistoryList.size());
                                syncStoreVisitData();
                                isStoreVisitRetrieveTaskRunning = false;
                            } else {
                                isStoreVisitRetrieveTaskRunning = false;
                            }
                        } else {
                            isStoreVisitRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isStoreVisitRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uses genarateStoreVisitHistoryJson instead of the non-store builder but the same upload
     * handler. Errors only clear the flag and log.
     */
    private void syncStoreVisitData() {
        isStoreVisitServerSyncRunning = true;
        if (storeVisitDataPosition < storeVisitHistoryList.size()) {
            final VisitHistoryData data = storeVisitHistoryList.get(storeVisitDataPosition);
            int unitId = mPreference.getInt("unit_id");
            String deviceId = mPreference.getString("device_id");
            JsonParser<VisitHistoryData> jsonParser = new JsonParser<>();
            JSONObject visitDataJson = jsonParser.genarateStoreVisitHistoryJson(data, deviceId, unitId);
            new SyncVisitHistoryData(getApplicationContext(), visitDataJson, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            updateStoreVisitSyncStatus(data);
                            storeVisitDataPosition++;
                            syncStoreVisitData();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            isStoreVisitServerSyncRunning = false;
                            Log.i(TAG, "@@@*********onerrorResponseReceive response position...: " + storeVisitDataPosition);
                        }
                    }).syncVisitData();
        } else {
            storeVisitHistoryList.clear();
            isStoreVisitServerSyncRunning = false;
        }
    }

    /**
     * Updates the store visit's local sync status; errors are sent as code 3.
     */
    private void updateStoreVisitSyncStatus(VisitHistoryData data) {
        new UpdateVisitSyncStatusTask(getApplicationContext(), data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Bundle b = new Bundle();
                b.putString("error", error);
                mResultReceiver.send(3, b);
            }
        }).updateVisitStatus();
    }

    /**
     * Loads pending requisitions; a non-empty list starts syncOfflineRequisition from index 0.
     */
    private void retrieveRequisitionData() {
        isRequisitionRetrieveTaskRunning = true;
        new RetrieveRequisitionAsynctask(getApplicationContext(),
                new ResponseListener<List<Requisitions>>() {
                    @Override
                    public void onResponseReceive(List<Requisitions> response) {
                        Log.i(TAG, "DataSyncJobService retrieveOfflineOrder onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (requisitionList != null) requisitionList.clear();
                            requisitionList = new ArrayList<Requisitions>(response);
                            if (!requisitionList.isEmpty()) {
                                requisitionPosition = 0;
                                Log.i(TAG, "DataSyncJobService onResponseReceive requisitionList size: " + requisitionList.size());
                                syncOfflineRequisition();
                                isRequisitionRetrieveTaskRunning = false;
                            } else {
                                isRequisitionRetrieveTaskRunning = false;
                            }
                        } else {
                            isRequisitionRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        isRequisitionRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * The payload receives user_id before unit_id. Success updates the local status with the
     * server's returned requisition and then the notification status. An error sends code 3 and
     * clears the flag.
     */
    private void syncOfflineRequisition() {
        int unit_id = mPreference.getInt("unit_id");
        int user_id = mPreference.getInt("user_id");
        isRequisitionServerSyncRunning = true;
        if (requisitionPosition < requisitionList.size()) {
            final Requisitions requisitions = requisitionList.get(requisitionPosition);
            JsonParser<Requisitions> jsonParser = new JsonParser<>();
            JSONObject requisitionJson = jsonParser.genarateRequisitionJson(requisitions, user_id, unit_id);
            new RequisitionSyncWebServiceHandler(requisitionJson, getApplicationContext(), mAppController,
                    new ResponseListener<Requisitions>() {
                        @Override
                        public void onResponseReceive(Requisitions response) {
                            Log.i(TAG, "-----------------updateRequisitionStatus-------: ");
                            updateRequisitionStatus(requisitions, response);
                            Log.i(TAG, "-----------------updateRequisitionNotification-------: ");
                            updateRequisitionNotification(requisitions);
                            requisitionPosition++;
                            syncOfflineRequisition();
                            Log.i(TAG, "@@@*********onResponseReceive requisitionPosition...: " + requisitionPosition);
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            Bundle b = new Bundle();
                            b.putString("error", error);
                            mResultReceiver.send(3, b);
                            isRequisitionServerSyncRunning = false;
                            Log.i(TAG, "@@@*********error response requisitionPosition...: " + requisitionPosition);
                        }
                    }).sendRequisition();
        } else {
            requisitionList.clear();
            isRequisitionServerSyncRunning = false;
        }
    }

    /**
     * update requisition sync status in database
     */
    private void updateRequisitionStatus(Requisitions requisitions, Requisitions response) {
        // Both callbacks are empty, so the local requisition status update reports nothing back.
        new UpdateRequisitionSyncStatustask(getApplicationContext(), requisitions, response,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {

                    }
                }).updateRequisitionStatus();
    }

    /**
     * update notification status of the requisition
     * if success then notify the result receiver
     */
    private void updateRequisitionNotification(Requisitions mRequisitions) {
        // On "ok", sends code 11 with "status" and the requisition itself under
        // "requisition_receiver", which putParcelable requires to be Parcelable. Errors send code
        // 3.
        new RequisitionNotificationStatusUpdatetask(getApplicationContext(), mRequisitions,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        if (response.equalsIgnoreCase("ok")) {
                            Bundle b = new Bundle();
                            b.putString("status", response);
                            b.putParcelable("requisition_receiver", mRequisitions);
                            mResultReceiver.send(11, b);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        Bundle b = new Bundle();
                        b.putString("error", error);
                        mResultReceiver.send(3, b);
                    }
                }).updateNotificationStatus();
    }

    /**
     * getService is package-private, so only classes in this package that bind through onBind can
     * reach the service instance.
     */
    public class OfflineBinder extends Binder {
        DataSyncService getService() {
            return DataSyncService.this;
        }
    }
}
