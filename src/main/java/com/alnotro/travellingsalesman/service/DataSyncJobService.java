/*
 * Runs as a JobScheduler job that uploads locally stored, unsynced records to the server and marks
 * each uploaded record as synced. Records of each kind go up one at a time, but different kinds
 * run side by side. onStartJob starts a resource chain. When that chain finishes, or finds nothing
 * to upload, it fans out into inspection, survey, visit, work-status, order and stock-quantity
 * syncs. Only when the distribution_mode preference is set does onStartJob also start a store
 * chain, which fans out into store inspection, survey, visit and requisition syncs. Each kind
 * keeps a working list, a cursor and two running flags in fields, and a main-thread poll calls
 * jobFinished once every relevant flag is clear. Results and errors go to a JobCallback client,
 * and scheduleJob and cancelJob manage the periodic registration under a single job id.
 */
package com.alnotro.travellingsalesman.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alnotro.travellingsalesman.activity.DashboardActivity;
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
import com.alnotro.travellingsalesman.interfaces.JobCallback;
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
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataSyncJobService extends JobService {
    /**
     * Tag for every log line in this class, taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Two flags per data kind: one for the local retrieve task and one for the upload walk.
     * checkRunningStatus ORs them to decide whether the run is still busy. startSyncTimerTask and
     * the two fan-out methods read them so that no kind is started twice. The unprefixed
     * isRetrieveTaskRunning / isServerSyncRunning pair belongs to orders.
     */
    private boolean isRetrieveTaskRunning, isServerSyncRunning;
    private boolean isVisitServerSyncRunning, isStoreVisitRetrieveTaskRunning;
    private boolean isResourceRetrieveTaskRunning, isResourceServerSyncRunning;
    private boolean isInspecRetrieveTaskRunning, isInspecServerSyncRunning;
    private boolean isSurveyRetrieveTaskRunning, isSurveyServerSyncRunning;
    private boolean isVisitRetrieveTaskRunning, isWorkStatusRetrieveTaskRunning;
    private boolean isWorkStatusServerSyncRunning, isQtyRetrieveTaskRunning;
    private boolean isQtyServerSyncRunning, isStoreRetrieveTaskRunning;
    private boolean isStoreVisitServerSyncRunning, isStoreServerSyncRunning;
    private boolean isStoreInspecRetrieveTaskRunning, isRequisitionRetrieveTaskRunning;
    private boolean isStoreInspecServerSyncRunning, isStoreSurveyRetrieveTaskRunning;
    private boolean isRequisitionServerSyncRunning, isStoreSurveyServerSyncRunning;
    /**
     * Orders from the latest order retrieve; syncOfflineOrder walks this list with the position
     * field and clears it when the walk reaches the end.
     */
    private ArrayList<Orders> newOrderList;
    private SharedPreferenceController mPreference;
    /**
     * Each position is the cursor of its own kind's upload walk. It is reset to 0 when a retrieve
     * delivers a non-empty list and advanced only after a successful upload. After an error it
     * stays on the failed record until the next retrieve resets it.
     */
    private int position, visitDataPosition, statusDataPosition, qtyDataPosition;
    private int storePosition, storeVisitDataPosition, requisitionPosition;
    private int storeInspecPosition, resourcePosition, inspecPosition, storeSurveyPosition, surveyPosition;
    /**
     * Separate working lists keep the non-store and store variants of visits, inspections and
     * surveys apart, so the two chains can walk them at the same time without sharing a list or
     * cursor.
     */
    private ArrayList<VisitHistoryData> visitHistoryList, storeVisitHistoryList;
    private ArrayList<WorkStatus> workStatusList;
    private ArrayList<StoreProductInfo> unsycQtyList;
    private ArrayList<InspectionData> storeInspectionDataList, inspectionDataList;
    private ArrayList<SurveyData> storeSurveyDataList, surveyDataList;
    private ArrayList<Stores> storeDataList;
    private ArrayList<Resource> resourceDataList;
    private ArrayList<Requisitions> requisitionList;
    /**
     * Client that receives result and error bundles through onJobComplete. It stays null unless
     * onCreate, cancelJob or registerClient assigned one, and every send in this class checks it
     * for null first.
     */
    private JobCallback mJobCallback;
    private AppController mAppController;
    /**
     * Id under which scheduleJob registers this job and cancelJob looks it up. JobScheduler keeps
     * one job per id, so this service has at most one registration.
     */
    private final int JOB_ID = 1;
    /**
     * Period in milliseconds: 1000 * 60 * 15 = 900000, which is fifteen minutes and also the
     * shortest period JobScheduler accepts for periodic jobs.
     */
    private final int DEFAULT_INTERVAL = (1000 * 60 * 15);
    /**
     * Becomes true when scheduleJob finds a pending job with JOB_ID. Nothing in this class sets it
     * back to false, so once it is true this instance's scheduleJob no longer calls schedule.
     */
    private boolean hasBeenScheduled = false;
    /**
     * Parameters of the run in progress, kept so the finish poll can hand them back to
     * jobFinished.
     */
    private JobParameters mJobParameters;
    /**
     * Handler bound to the main looper that runs the one-second finish poll, so the poll and its
     * removal in onStopJob both run on the main thread.
     */
    private final Handler mJobHandler = new Handler(Looper.getMainLooper());
    // tells the system that the run is over once none of its retrieve and sync tasks is running any more
    private final Runnable mJobFinishCheck = new Runnable() {
        @Override
        public void run() {
            // The poll re-posts itself one second later while any flag for the current mode is
            // set. For example, if the uploads finish 3.5 s after start, the checks run at 0, 1,
            // 2, 3 and 4 s and the job ends at the 4 s check.
            if (checkRunningStatus()) {
                mJobHandler.postDelayed(this, 1000);
            } else {
                // Passing false tells JobScheduler not to reschedule this particular run; the
                // periodic schedule still triggers the next one.
                jobFinished(mJobParameters, false);
            }
        }
    };

    /**
     * Resolves the application object and the preference store before the system delivers
     * onStartJob, because startSyncTimerTask and the sync steps read mPreference and
     * mAppController without checking for null. If the dashboard activity is in front, it is
     * registered as the client right away.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAppController = ((AppController) getApplication());
        mPreference = SharedPreferenceController.getInstance(getApplicationContext());
        // Registration happens only when the activity tracked by AppController is a
        // DashboardActivity, and registerClient casts it to JobCallback, so that activity has to
        // implement the interface.
        if(mAppController.getkCurrentActivity() != null && mAppController.getkCurrentActivity() instanceof  DashboardActivity){
            registerClient(mAppController.getkCurrentActivity());
        }
    }

    /**
     * Registers a periodic job for this service unless JobScheduler already holds a pending job
     * with JOB_ID. Repeated calls therefore leave an existing registration as it is instead of
     * replacing it.
     */
    public void scheduleJob(Context context) {
        ComponentName componentName = new ComponentName(context, DataSyncJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName)
                .setPeriodic(DEFAULT_INTERVAL)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Log.i(TAG, "scheduleJob value: " + scheduler);
        // getSystemService may return null; in that case nothing is scheduled and nothing is
        // reported.
        if (scheduler != null) {
            List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
            // Scans all of the app's pending jobs and compares only the id, so any pending job
            // with id 1 counts as already scheduled, whatever its interval.
            for (JobInfo jobInfo1 : allPendingJobs) {
                if (jobInfo1.getId() == JOB_ID) {
                    hasBeenScheduled = true;
                    break;
                }
            }
            Log.i(TAG, "scheduleJob: " + hasBeenScheduled);
            if (!hasBeenScheduled) {
                scheduler.schedule(jobInfo);
            }
        }
    }

    /**
     * Cancels the periodic job only when this instance has no retrieve or sync flag set. The
     * client always gets code 10 with an "enable" entry. The value is 1 when a run is still busy
     * and the job is kept. It is 0 when the job was cancelled, when no pending job has JOB_ID, or
     * when the scheduler is unavailable.
     */
    public void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // When called from the dashboard, the activity tracked by AppController is registered as
        // the client, so the result bundle below reaches it.
        if (context instanceof DashboardActivity) {
            mAppController = (AppController) ((DashboardActivity) context).getApplication();
            registerClient(mAppController.getkCurrentActivity());
        }
        if (scheduler != null) {
            List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
            for (JobInfo jobInfo1 : allPendingJobs) {
                if (jobInfo1.getId() == JOB_ID) {
                    // checkRunningStatus reads this object's own flags, so it reflects only the
                    // retrieve and sync steps started by this instance.
                    boolean checkstatus = checkRunningStatus();
                    if (checkstatus) {
                        // Busy case: the job stays scheduled, AppController is told a service task
                        // is running, and the method returns without cancelling.
                        if (mAppController != null) {
                            mAppController.setServiceTaskRunning(true);
                        }
                        if (mJobCallback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("enable", 1);
                            mJobCallback.onJobComplete(10, bundle);
                        }
                        return;
                    } else {
                        // Idle case: the client is told first, then the pending job is cancelled
                        // by its id.
                        if (mJobCallback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("enable", 0);
                            mJobCallback.onJobComplete(10, bundle);
                        }
                        scheduler.cancel(jobInfo1.getId());
                        return;
                    }
                }
            }
        }
        // Reached when the scheduler is null or no pending job matches JOB_ID; the client still
        // gets code 10 with enable 0.
        if (mJobCallback != null) {
            Log.i(TAG, "**postJobTask status false: ");
            Bundle bundle = new Bundle();
            bundle.putInt("enable", 0);
            mJobCallback.onJobComplete(10, bundle);
        }
    }


    /**
     * Starts whichever chains are idle, then begins the finish poll. Returning true tells
     * JobScheduler that work continues after this method returns, so the job stays active until
     * mJobFinishCheck calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob JobParameters: " + params);
        mJobParameters = params;
        startSyncTimerTask();
        // The poll is posted rather than run inline, so its first check happens after this method
        // returns. By then every retrieve started above has already set its flag.
        mJobHandler.post(mJobFinishCheck);
        return true;
    }

    /**
     * Removes the pending finish poll so jobFinished is not called for a run the system has
     * already stopped. Retrieve and upload steps already started are not cancelled here. Returning
     * false asks JobScheduler not to retry this run.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob initiating: ");
        mJobHandler.removeCallbacks(mJobFinishCheck);
        return false;
    }

    /**
     * Decides whether the run still has work. In distribution mode all 24 flags count. Otherwise
     * only the 14 flags of the resource chain and its six dependent kinds count, and store-chain
     * flags are ignored.
     */
    private boolean checkRunningStatus() {
        boolean getRunningStatus = false;
        if (mPreference != null) {
            // The mode is read on every poll, so changing the preference during a run changes
            // which flags the poll waits for.
            boolean isDistributionModeActive = mPreference.getBoolean("distribution_mode");
            boolean status;
            if (isDistributionModeActive) {
                status = checkAllPossibleActionStatus();
                return status;
            } else {
                status = (isResourceRetrieveTaskRunning || isResourceServerSyncRunning
                        || isInspecRetrieveTaskRunning || isInspecServerSyncRunning
                        || isSurveyRetrieveTaskRunning || isSurveyServerSyncRunning
                        || isVisitRetrieveTaskRunning || isVisitServerSyncRunning
                        || isWorkStatusRetrieveTaskRunning || isWorkStatusServerSyncRunning
                        || isRetrieveTaskRunning || isServerSyncRunning
                        || isQtyRetrieveTaskRunning || isQtyServerSyncRunning);
                return status;
            }
        } else {
            // Without a preference store the mode cannot be read, so all 24 flags are checked.
            getRunningStatus = checkAllPossibleActionStatus();
        }
        return getRunningStatus;
    }

    /**
     * True if any retrieve or sync flag of either chain is set.
     */
    private boolean checkAllPossibleActionStatus() {
        return (isResourceRetrieveTaskRunning || isResourceServerSyncRunning
                || isInspecRetrieveTaskRunning || isInspecServerSyncRunning
                || isSurveyRetrieveTaskRunning || isSurveyServerSyncRunning
                || isVisitRetrieveTaskRunning || isVisitServerSyncRunning
                || isWorkStatusRetrieveTaskRunning || isWorkStatusServerSyncRunning
                || isRetrieveTaskRunning || isServerSyncRunning
                || isQtyRetrieveTaskRunning || isQtyServerSyncRunning
                || isStoreRetrieveTaskRunning || isStoreServerSyncRunning
                || isStoreInspecRetrieveTaskRunning || isStoreInspecServerSyncRunning
                || isStoreSurveyRetrieveTaskRunning || isStoreSurveyServerSyncRunning
                || isStoreVisitRetrieveTaskRunning || isStoreVisitServerSyncRunning
                || isRequisitionRetrieveTaskRunning || isRequisitionServerSyncRunning);
    }

    /**
     * Starts the resource chain only when none of the 14 non-store flags is set, because the end
     * of that chain fans out into those six kinds. For example, if an order upload is still in
     * progress, this run starts no resource sync at all.
     */
    private void startSyncTimerTask() {
        if (!isInspecRetrieveTaskRunning && !isInspecServerSyncRunning) {
            if (!isSurveyRetrieveTaskRunning && !isSurveyServerSyncRunning) {
                if (!isVisitRetrieveTaskRunning && !isVisitServerSyncRunning) {
                    if (!isWorkStatusRetrieveTaskRunning && !isWorkStatusServerSyncRunning) {
                        if (!isRetrieveTaskRunning && !isServerSyncRunning) {
                            if (!isQtyRetrieveTaskRunning && !isQtyServerSyncRunning) {
                                if (!isResourceRetrieveTaskRunning && !isResourceServerSyncRunning) {
                                    retrieveResourceData();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The store chain starts only in distribution mode and only when all 10 store-chain flags
        // are clear. mPreference is read without a null check; onCreate assigns it before
        // onStartJob is delivered.
        if (mPreference.getBoolean("distribution_mode")) {
            if (!isStoreInspecRetrieveTaskRunning && !isStoreInspecServerSyncRunning) {
                if (!isStoreSurveyRetrieveTaskRunning && !isStoreSurveyServerSyncRunning) {
                    if (!isStoreVisitRetrieveTaskRunning && !isStoreVisitServerSyncRunning) {
                        if (!isRequisitionRetrieveTaskRunning && !isRequisitionServerSyncRunning) {
                            if (!isStoreRetrieveTaskRunning && !isStoreServerSyncRunning) {
                                retrieveStoreData();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fan-out that runs after the resource chain ends or finds nothing to upload. Each of the six
     * kinds starts only if its own two flags are clear, so a busy kind is skipped while the others
     * go ahead, and the started kinds then run side by side.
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
     * Store-chain fan-out that runs after the stores are synced or none are pending. Store
     * inspections, surveys, visits and requisitions each start only if their own two flags are
     * clear.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"DataSyncJobService onDestroy: ");
    }

    /**
     * Stores the activity as the callback client. The cast throws ClassCastException if the
     * activity does not implement JobCallback, and a null activity clears the client.
     */
    public void registerClient(AppCompatActivity activity) {
        this.mJobCallback = (JobCallback) activity;
    }

    /**
     * Loads unsynced resources through RetrieveUnsyncResourceAsynctask and starts uploading them
     * from index 0. An empty list skips straight to the dependent kinds. A null list or an error
     * ends the resource chain without starting them.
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
                                if (resourceDataList != null) {
                                    resourceDataList.clear();
                                }
                                // Copying into a new ArrayList makes the working list separate
                                // from the list object the task handed back; any previous working
                                // list was cleared just above.
                                resourceDataList = new ArrayList<>(response);
                                if (!resourceDataList.isEmpty()) {
                                    resourcePosition = 0;
                                    // syncResourceData sets isResourceServerSyncRunning before
                                    // this flag is cleared, so the finish poll never sees both
                                    // resource flags false while uploads are still pending.
                                    syncResourceData();
                                    isResourceRetrieveTaskRunning = false;
                                } else {
                                    isResourceRetrieveTaskRunning = false;
                                }
                            } else {
                                // Nothing to upload, so the dependent kinds start now. Their
                                // retrieve flags are set before this flag drops, which keeps the
                                // poll from ending the job in between.
                                startDependentDataSync();
                                isResourceRetrieveTaskRunning = false;
                            }
                        } else {
                            // A null result ends the chain here; unlike the empty case, the
                            // dependent kinds are not started in this run.
                            isResourceRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        isResourceRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads the resource at resourcePosition and, on success, advances the cursor and calls
     * itself again from the response callback, so resources go up strictly one after another. For
     * a list of 3, the calls run at positions 0, 1 and 2, and the fourth call, at 3, takes the
     * else branch. An upload error stops the walk with the cursor on the failed item, and the
     * dependent kinds are not started.
     */
    private void syncResourceData() {
        isResourceServerSyncRunning = true;
        // This bounds check also ends the self-calling walk. resourceDataList has been assigned by
        // retrieveResourceData before the first call.
        if (resourcePosition < resourceDataList.size()) {
            final Resource mResource = resourceDataList.get(resourcePosition);
            // Both a string USERID preference and an integer user_id preference are read, and both
            // go to the JSON builder together with the unit and device ids.
            String mUserId = mPreference.getString("USERID");
            int unitId = mPreference.getInt("unit_id");
            int user_id = mPreference.getInt("user_id");
            final String mDeviceID = mPreference.getString("device_id");
            JsonParser<Resource> parser = new JsonParser<>();
            JSONObject result = parser.genarateResourceJson(mResource, mDeviceID, mUserId, unitId, user_id);
            Log.i(TAG, "syncResourceData jsondata: " + result);
            new UploadResourceData(getApplicationContext(), result, mAppController,
                    new ResponseListener<ResourceSyncResponse>() {
                        @Override
                        public void onResponseReceive(ResourceSyncResponse response) {
                            // The sync status defaults to 1, and a server status code of 406
                            // stores it as 2 instead. The cursor advances in both cases, so that
                            // record is not uploaded again in this walk.
                            int syncStatus = 1;
                            if(response.getMessages().getStatus_code() != null &&
                                    response.getMessages().getStatus_code() == 406){
                                syncStatus = 2;
                            }
                            // The local update is started but not awaited: the next upload begins
                            // right after it, and the update's outcome reaches the client only
                            // through its own callbacks.
                            updateResource(syncStatus, mResource, response);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            resourcePosition++;
                            syncResourceData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            // On error the client gets code 3 with the message, and clearing the
                            // flag ends the walk; resourceDataList keeps its contents until the
                            // next retrieve replaces it.
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isResourceServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response resourcePosition...: "+resourcePosition );
                        }
                    }).uploadResourceData();
        } else {
            // All resources are uploaded: the list is emptied, and the dependent kinds are started
            // before the sync flag is cleared, for the same reason as in the empty-retrieve case.
            if (resourceDataList != null) {
                resourceDataList.clear();
            }
            startDependentDataSync();
            isResourceServerSyncRunning = false;
        }
    }

    /**
     * Writes the server's answer for one uploaded resource back locally through UpdateResouceTask,
     * using the chosen sync status. newObj is built from oldResource via getResource before that
     * task starts. When the task returns a non-null resource, the associated data is updated from
     * newObj to the returned resource.
     */
    private void updateResource(int syncStatus, final Resource oldResource, ResourceSyncResponse response) {
        final Resource newObj = new Resource().getResource(oldResource);
        UpdateResouceTask mUpdateTask = new UpdateResouceTask(getApplicationContext(),
                syncStatus, oldResource, response,
                new ResponseListener<Resource>() {
                    @Override
                    public void onResponseReceive(Resource response) {
                        // The bundle goes to the client with code 1 before the null check, so the
                        // client is notified even when the task returns no resource.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("resource", response);
                        if (mJobCallback != null) {
                            mJobCallback.onJobComplete(1, bundle);
                        }
                        if (response != null) {
                            updateResourceAssociateData(newObj, response);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Bundle bundle = new Bundle();
                        bundle.putString("error", message);
                        if (mJobCallback != null) {
                            mJobCallback.onJobComplete(3, bundle);
                        }
                    }
                });
        mUpdateTask.updateResource();
    }

    /**
     * Runs UpdateResourceAssociateDataTask for the pair. A reply of "ok" is only logged and a
     * failure reaches the client as code 3; equalsIgnoreCase is called on the reply, so a null
     * reply would throw here.
     */
    private void updateResourceAssociateData(Resource old, Resource newObj) {
        UpdateResourceAssociateDataTask task = new UpdateResourceAssociateDataTask(getApplicationContext(), old, newObj,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        if (response.equalsIgnoreCase("ok")) {
                            Log.i(TAG, "onResponseReceive sync status update response: " + response);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Bundle bundle = new Bundle();
                        bundle.putString("error", message);
                        if (mJobCallback != null) {
                            mJobCallback.onJobComplete(3, bundle);
                        }
                    }
                });
        task.updateData();
    }

    /**
     * Loads inspection records with argument 2 (the store chain passes 1 to the same task) and
     * starts uploading them from index 0 if any exist. A null or empty result or an error just
     * clears the flag, because nothing is chained after inspections.
     */
    private void retrieveInspectionData() {
        isInspecRetrieveTaskRunning = true;
        new RetrieveInspectionDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<InspectionData>>() {
                    @Override
                    public void onResponseReceive(List<InspectionData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (inspectionDataList != null) {
                                inspectionDataList.clear();
                            }
                            inspectionDataList = new ArrayList<>(response);
                            if (!inspectionDataList.isEmpty()) {
                                inspecPosition = 0;
                                Log.i(TAG, "onResponseReceive inspectionlist size: " + inspectionDataList.size());
                                syncInspectionData();
                                // This flag is cleared only after syncInspectionData has set its
                                // own flag, so there is no moment when both inspection flags read
                                // false while uploads remain.
                                isInspecRetrieveTaskRunning = false;
                            } else {
                                isInspecRetrieveTaskRunning = false;
                            }
                        } else {
                            isInspecRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        isInspecRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uses the same one-at-a-time walk as the resource upload. Each success marks the record
     * synced, moves inspecPosition on and calls this method again, and the end clears the list and
     * the flag. An error reports code 3 and leaves the cursor on the failed record.
     */
    private void syncInspectionData() {
        isInspecServerSyncRunning = true;
        if (inspecPosition < inspectionDataList.size()) {
            final InspectionData data = inspectionDataList.get(inspecPosition);
            new UploadInspectionData(getApplicationContext(), data, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            // The status update is not awaited; the next inspection upload starts
                            // straight after it.
                            updateInspection(data);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            inspecPosition++;
                            syncInspectionData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isInspecServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response inspecPosition...: "+inspecPosition );
                        }
                    }).uploadInspectionData();
        } else {
            if (inspectionDataList != null) {
                inspectionDataList.clear();
            }
            isInspecServerSyncRunning = false;
        }
    }

    /**
     * Marks one uploaded inspection as synced through UpdateInspectionSyncStatusTask; "ok" is only
     * logged, and failures go to the client as code 3.
     */
    private void updateInspection(InspectionData data) {
        UpdateInspectionSyncStatusTask task = new UpdateInspectionSyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        task.updateInspectionStatus();
    }

    /**
     * Survey counterpart of retrieveInspectionData, again passing 2 where the store chain passes
     * 1. Results go into surveyDataList and are uploaded from index 0.
     */
    private void retrieveSurveyData() {
        isSurveyRetrieveTaskRunning = true;
        new RetrieveSurveyDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<SurveyData>>() {
                    @Override
                    public void onResponseReceive(List<SurveyData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (surveyDataList != null) {
                                surveyDataList.clear();
                            }
                            surveyDataList = new ArrayList<>(response);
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
                    public void onError(int code, String message) {
                        isSurveyRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads surveys one at a time through UploadSurveyDataWebServiceHandler, advancing
     * surveyPosition only on success. An error reports code 3 and stops the walk on that survey.
     */
    private void syncSurveyData() {
        isSurveyServerSyncRunning = true;
        if (surveyPosition < surveyDataList.size()) {
            final SurveyData surveyData = surveyDataList.get(surveyPosition);
            new UploadSurveyDataWebServiceHandler(getApplicationContext(), surveyData, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            updateSurvey(surveyData);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            surveyPosition++;
                            syncSurveyData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isSurveyServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response surveyPosition...: "+surveyPosition );
                        }
                    }).uploadSurveyData();
        } else {
            if (surveyDataList != null) {
                surveyDataList.clear();
            }
            isSurveyServerSyncRunning = false;
        }
    }

    /**
     * Marks one uploaded survey as synced; replies other than "ok" are ignored, and errors go to
     * the client as code 3.
     */
    private void updateSurvey(SurveyData data) {
        UpdateSurveySyncStatusTask make = new UpdateSurveySyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        make.updateSurveyStatus();
    }

    /**
     * Loads unsynced visit history with argument 2 (store visits use 1) into visitHistoryList and
     * starts the visit upload walk when the list is not empty.
     */
    private void retrieveVisitData() {
        isVisitRetrieveTaskRunning = true;
        new RetrieveUnsyncVisitDataAsynctask(getApplicationContext(), 2,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (visitHistoryList != null) {
                                visitHistoryList.clear();
                            }
                            visitHistoryList = new ArrayList<>(response);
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
                    public void onError(int code, String message) {
                        isVisitRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Builds each visit's JSON with the unit and device ids from preferences and uploads the
     * records one at a time. Unlike the resource, inspection and survey walks, an upload error
     * here only clears the flag and logs, and the client gets no code 3 bundle.
     */
    private void syncVisitData() {
        isVisitServerSyncRunning = true;
        if (visitDataPosition < visitHistoryList.size()) {
            final VisitHistoryData data = visitHistoryList.get(visitDataPosition);
            int unitId = mPreference.getInt("unit_id");
            String mDeviceId = mPreference.getString("device_id");
            JsonParser<VisitHistoryData> parser = new JsonParser<>();
            JSONObject result = parser.genarateVisitHistoryJson(data, mDeviceId, unitId);
            new SyncVisitHistoryData(getApplicationContext(), result, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            // The status update uses the record captured for this upload and runs
                            // before the cursor moves, so advancing visitDataPosition cannot
                            // change which record gets marked.
                            updateVisitSyncStatus(data);
                            visitDataPosition++;
                            syncVisitData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            isVisitServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response position...: "+visitDataPosition );
                        }
                    }).syncVisitData();
        } else {
            if (visitHistoryList != null) {
                visitHistoryList.clear();
            }
            isVisitServerSyncRunning = false;
        }
    }

    /**
     * Marks one uploaded visit as synced; failures of this update, unlike upload failures in
     * syncVisitData, do reach the client as code 3.
     */
    private void updateVisitSyncStatus(VisitHistoryData data) {
        UpdateVisitSyncStatusTask make = new UpdateVisitSyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        make.updateVisitStatus();
    }

    /**
     * Loads unsynced work-status entries into workStatusList and starts their upload walk from
     * index 0; this task takes no kind argument, unlike the inspection, survey and visit
     * retrieves.
     */
    private void retrieveWorkStatusData() {
        isWorkStatusRetrieveTaskRunning = true;
        new RetrieveUnsyncedWorkStatusAsynctask(getApplicationContext(), new ResponseListener<List<WorkStatus>>() {
            @Override
            public void onResponseReceive(List<WorkStatus> response) {
                if (response != null && !response.isEmpty()) {
                    if (workStatusList != null) {
                        workStatusList.clear();
                    }
                    workStatusList = new ArrayList<>(response);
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
            public void onError(int code, String message) {
                isWorkStatusRetrieveTaskRunning = false;
            }
        }).executeOnExecutor();
    }

    /**
     * Uploads work-status entries one at a time with the device id and the string USERID. As in
     * the visit walk, an error only clears the flag and logs, without notifying the client.
     */
    private void syncWorkStatusData() {
        isWorkStatusServerSyncRunning = true;
        if (statusDataPosition < workStatusList.size()) {
            final WorkStatus statusData = workStatusList.get(statusDataPosition);
            String mUserId = mPreference.getString("USERID");
            String mDeviceID = mPreference.getString("device_id");
            JsonParser<WorkStatus> parser = new JsonParser<>();
            JSONObject result = parser.genarateWorkStatusJson(statusData, mDeviceID, mUserId);
            new SyncWorkStatusData(getApplicationContext(), result, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            updateWorkStatusSyncStatus(statusData);
                            statusDataPosition++;
                            syncWorkStatusData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            isWorkStatusServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response position...: "+statusDataPosition );
                        }
                    }).syncStatusData();

        } else {
            if (workStatusList != null) {
                workStatusList.clear();
            }
            isWorkStatusServerSyncRunning = false;
        }
    }

    /**
     * Marks one uploaded work-status entry as synced; errors reach the client as code 3.
     */
    private void updateWorkStatusSyncStatus(WorkStatus statusData) {
        UpdateWorkStatusSyncStatusTask task = new UpdateWorkStatusSyncStatusTask(getApplicationContext(), statusData,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        if (response.equalsIgnoreCase("ok")) {
                            Log.i(TAG, "onResponseReceive sync status update response: " + response);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("error", message);
                        if (mJobCallback != null) {
                            mJobCallback.onJobComplete(3, bundle);
                        }
                    }
                });
        task.updateSyncStatus();
    }

    /**
     * Loads orders awaiting upload into newOrderList and starts syncOfflineOrder from index 0;
     * this path uses the unprefixed isRetrieveTaskRunning flag.
     */
    private void retrieveOfflineOrder() {
        isRetrieveTaskRunning = true;
        new RetrieveOrderAsynctask(getApplicationContext(), new ResponseListener<List<Orders>>() {
            @Override
            public void onResponseReceive(List<Orders> response) {
                Log.i(TAG, "DataSyncJobService retrieveOfflineOrder onResponseReceive response: " + response);
                if (response != null && !response.isEmpty()) {
                    if (newOrderList != null) {
                        newOrderList.clear();
                    }
                    newOrderList = new ArrayList<>(response);
                    if (!newOrderList.isEmpty()) {
                        position = 0;
                        Log.i(TAG, "DataSyncJobService onResponseReceive ordderlist size: " + newOrderList.size());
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
            public void onError(int code, String message) {
                isRetrieveTaskRunning = false;
            }
        }).executeOnExecutor();
    }

    /**
     * Uploads orders one at a time. On success it starts three follow-up tasks without waiting. It
     * updates the local order status with the server reply, updates the order's notification
     * status, and sends a resource-state request for the order's resource id. It then uploads the
     * next order. An error reports code 3 and stops the walk with position on that order.
     */
    private void syncOfflineOrder() {
        String mUserId = mPreference.getString("USERID");
        final String mDeviceID = mPreference.getString("device_id");
        isServerSyncRunning = true;
        if (position < newOrderList.size()) {
            final Orders mOrder = newOrderList.get(position);
            JsonParser<Orders> parser = new JsonParser<>();
            JSONObject result;
            // offline_mode is read for each order and chooses between the probable-order JSON and
            // the regular order JSON, so changing the preference between two uploads switches the
            // format partway through a walk.
            if (mPreference.getBoolean("offline_mode")) {
                result = parser.genarateProbableOrderJson(mOrder, mDeviceID, mUserId);
            } else {
                result = parser.genarateOrderJson(mOrder, mDeviceID, mUserId);
            }
            Log.i(TAG, "syncOfflineOrder: " + result);
            Log.i(TAG, "syncOfflineOrder: " + mOrder.getOrderResourceType());
            new OrderSyncWebServiceHandler(result, getApplicationContext(), mAppController,
                    new ResponseListener<OrderResponseData>() {
                        @Override
                        public void onResponseReceive(OrderResponseData response) {
                            Log.i(TAG, "-----------------updateOrderStatus-------: ");
                            // None of the three follow-ups sets a running flag, so the finish poll
                            // does not wait for them.
                            updateOrderStatus(mOrder, response);
                            Log.i(TAG, "-----------------updateNotification--------------: ");
                            updateNotification(mOrder);
                            Log.i(TAG, "-----------------updateResourceState--------------: ");
                            updateResourceState(mOrder.getResourceId());
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            position++;
                            syncOfflineOrder();
                            Log.i(TAG,"@@@*********onResponseReceive position...: "+position );
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isServerSyncRunning = false;
                            Log.i(TAG,"@@@*********error response position...: "+position );
                        }
                    }).placeOrder();

        } else {
            if (newOrderList != null) {
                newOrderList.clear();
            }
            isServerSyncRunning = false;
        }
    }

    /**
     * Stores the server's reply for the order locally; both callbacks are empty, so neither
     * outcome is reported or logged.
     */
    private void updateOrderStatus(Orders mOrders, OrderResponseData mRecieverResponse) {
        UpdateOrderSyncStatustask mOrderSyncTask = new UpdateOrderSyncStatustask(getApplicationContext(),
                mOrders, mRecieverResponse, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        mOrderSyncTask.updateOrderStatus();
    }

    /**
     * Updates the order's notification status. On "ok" the client gets code 1 with the status and
     * an OrderResponseData carrying only the order id under "receiver". This is the same code
     * updateResource uses, with different keys. Errors go out as code 3.
     */
    private void updateNotification(final Orders mOrder) {
        NotificationOrderStatusUpdatetask mOrderStatusUpdate = new NotificationOrderStatusUpdatetask(getApplicationContext(),
                mOrder, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", response);
                    OrderResponseData data = new OrderResponseData();
                    data.setOrderID(mOrder.getOrderId());
                    bundle.putParcelable("receiver", data);
                    Log.i(TAG, "onResponseReceive mJobCallback: " + mJobCallback);
                    if (mJobCallback != null) {
                        mJobCallback.onJobComplete(1, bundle);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        mOrderStatusUpdate.updateNotificationStatus();
    }

    /**
     * Sends a state update for the given resource id through UpdateResourceStateWebServiceHandler;
     * the listener ignores both the reply and any error.
     */
    private void updateResourceState(int id) {
        UpdateResourceStateWebServiceHandler mResourceStateUpdateTask = new UpdateResourceStateWebServiceHandler(getApplicationContext(),
                id, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        mResourceStateUpdateTask.updateResourceState();
    }

    /**
     * Loads unsynced store product quantities into unsycQtyList and starts syncStoreQty from index
     * 0 whenever the result is non-null and non-empty.
     */
    private void retrieveStoreQty() {
        isQtyRetrieveTaskRunning = true;
        new RetrieveStoreProductQtyAsynctask(getApplicationContext(), new ResponseListener<List<StoreProductInfo>>() {
            @Override
            public void onResponseReceive(List<StoreProductInfo> response) {
                Log.i(TAG, "retrieveStoreQty onResponseReceive response: " + response);
                if (response != null && !response.isEmpty()) {
                    if (unsycQtyList != null) {
                        unsycQtyList.clear();
                    }
                    unsycQtyList = new ArrayList<>(response);
                    qtyDataPosition = 0;
                    Log.i(TAG, "onResponseReceive unsycQtyList size: " + unsycQtyList.size());
                    syncStoreQty();
                    isQtyRetrieveTaskRunning = false;
                } else {
                    isQtyRetrieveTaskRunning = false;
                }
            }

            @Override
            public void onError(int code, String message) {
                isQtyRetrieveTaskRunning = false;
            }
        }).executeOnExecutor();
    }

    /**
     * Uploads each quantity record one at a time through SyncStoreProductQtyWebServiceHandler's
     * placeOrder. A success marks the record synced without waiting and moves on. An error clears
     * the flag and only logs.
     */
    private void syncStoreQty() {
        isQtyServerSyncRunning = true;
        if (qtyDataPosition < unsycQtyList.size()) {
            final StoreProductInfo mStoreInfo = unsycQtyList.get(qtyDataPosition);
            JsonParser<StoreProductInfo> parser = new JsonParser<>();
            JSONObject mResult = parser.genarateStoreProductQtyJson(mStoreInfo);
            new SyncStoreProductQtyWebServiceHandler(mResult, getApplicationContext(), mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------updateqtySyncStatus-------: ");
                            updateQtySyncStatus(mStoreInfo);
                            qtyDataPosition++;
                            syncStoreQty();
                            Log.i(TAG,"@@@**onResponseReceive qtyDataPosition...: "+qtyDataPosition );
                        }

                        @Override
                        public void onError(int code, String message) {
                            isQtyServerSyncRunning = false;
                            Log.i(TAG,"@@@****error response qtyDataPosition...: "+qtyDataPosition );
                        }
                    }).placeOrder();
        } else {
            if (unsycQtyList != null) {
                unsycQtyList.clear();
            }
            isQtyServerSyncRunning = false;
        }
    }

    /**
     * Marks one uploaded quantity record as synced; both callbacks are empty.
     */
    private void updateQtySyncStatus(StoreProductInfo mStoreInfo) {
        UpdateStoreProductQtySyncStatustask mQtyUpdate = new UpdateStoreProductQtySyncStatustask(getApplicationContext(),
                mStoreInfo, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        mQtyUpdate.updateStoreProductQtyStatus();
    }

    /**
     * Entry point of the store chain, reached only in distribution mode. It loads unsynced stores
     * and uploads them from index 0. An empty list starts the store-dependent kinds at once, while
     * a null list or an error ends the chain without them, the same split as in
     * retrieveResourceData.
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
                                if (storeDataList != null) {
                                    storeDataList.clear();
                                }
                                storeDataList = new ArrayList<>(response);
                                if (!storeDataList.isEmpty()) {
                                    storePosition = 0;
                                    Log.i(TAG, "onResponseReceive storeDataList size: " + storeDataList.size());
                                    syncStoreData();
                                    isStoreRetrieveTaskRunning = false;
                                } else {
                                    isStoreRetrieveTaskRunning = false;
                                }
                            } else {
                                startStoreDependentDataSync();
                                isStoreRetrieveTaskRunning = false;
                            }
                        } else {
                            isStoreRetrieveTaskRunning = false;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        isStoreRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads stores one at a time with the unit and user ids. As with resources, a server status
     * code of 406 gives sync status 2 instead of 1, and the walk moves on either way. An upload
     * error reports code 3 and stops without starting the store-dependent kinds.
     */
    private void syncStoreData() {
        isStoreServerSyncRunning = true;
        if (storePosition < storeDataList.size()) {
            final Stores mStore = storeDataList.get(storePosition);
            int unitId = mPreference.getInt("unit_id");
            int user_id = mPreference.getInt("user_id");
            JsonParser<Stores> parser = new JsonParser<>();
            JSONObject storeObj = parser.generateStoreJson(mStore, unitId, user_id);
            Log.i(TAG, " resource syncStoreData: " + storeObj);
            new StoreCreationWebServiceHandler(getApplicationContext(), storeObj, mAppController,
                    new ResponseListener<StoreCreationResponse>() {
                        @Override
                        public void onResponseReceive(StoreCreationResponse response) {
                            int syncStatus = 1;
                            if(response.getMessages().getStatus_code() != null &&
                                    response.getMessages().getStatus_code() == 406){
                                syncStatus = 2;
                            }
                            updateStore(syncStatus, mStore, response);
                            Log.i(TAG, "------------update sync status-------------: " + response);
                            storePosition++;
                            syncStoreData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isStoreServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response storePosition...: "+storePosition );
                        }
                    }).uploadStoreData();
        } else {
            // At the end the list is emptied, and the store-dependent kinds start before the flag
            // is cleared, so the poll never sees the whole store chain idle in between.
            if (storeDataList != null)
                storeDataList.clear();
            startStoreDependentDataSync();
            isStoreServerSyncRunning = false;
        }
    }

    /**
     * Writes the server's answer for one store back locally through UpdateStoreTask. newObj is
     * built from oldStore via getStore before the task starts, and a non-null updated store
     * triggers the associated-data update from newObj to it. Unlike updateResource, no success
     * bundle is sent to the client.
     */
    private void updateStore(int syncStatus, final Stores oldStore, StoreCreationResponse response) {
        final Stores newObj = new Stores().getStore(oldStore);
        UpdateStoreTask make = new UpdateStoreTask(getApplicationContext(), syncStatus,
                oldStore, response, new ResponseListener<Stores>() {
            @Override
            public void onResponseReceive(Stores response) {
                if (response != null) {
                    updateStoreAssociateData(newObj, response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        make.updateStore();
    }

    /**
     * Updates the data tied to the store from the earlier object to the updated one; "ok" is only
     * logged, and failures go out as code 3.
     */
    private void updateStoreAssociateData(Stores old, Stores newObj) {
        UpdateStoreAssociateDataTask task = new UpdateStoreAssociateDataTask(getApplicationContext(), old, newObj,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        if (response.equalsIgnoreCase("ok")) {
                            Log.i(TAG, "onResponseReceive sync status update response: " + response);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("error", message);
                        if (mJobCallback != null) {
                            mJobCallback.onJobComplete(3, bundle);
                        }
                    }
                });
        task.updateData();
    }

    /**
     * Store-chain inspection load: the same task as retrieveInspectionData but with argument 1. It
     * has its own list, cursor and flags, so both inspection walks can run at the same time.
     */
    private void retrieveStoreInspectionData() {
        isStoreInspecRetrieveTaskRunning = true;
        new RetrieveInspectionDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<InspectionData>>() {
                    @Override
                    public void onResponseReceive(List<InspectionData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeInspectionDataList != null) {
                                storeInspectionDataList.clear();
                            }
                            storeInspectionDataList = new ArrayList<>(response);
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
                    public void onError(int code, String message) {
                        isStoreInspecRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads store inspections one at a time through the same UploadInspectionData handler as the
     * non-store walk, advancing storeInspecPosition only on success; an error reports code 3.
     */
    private void syncStoreInspectionData() {
        isStoreInspecServerSyncRunning = true;
        if (storeInspecPosition < storeInspectionDataList.size()) {
            final InspectionData data = storeInspectionDataList.get(storeInspecPosition);
            new UploadInspectionData(getApplicationContext(), data, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            updateStoreInspection(data);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            storeInspecPosition++;
                            syncStoreInspectionData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isStoreInspecServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response storeInspecPosition...: "+storeInspecPosition );
                        }
                    }).uploadInspectionData();
        } else {
            if (storeInspectionDataList != null) {
                storeInspectionDataList.clear();
            }
            isStoreInspecServerSyncRunning = false;
        }
    }

    /**
     * Marks one store inspection as synced with the same task as updateInspection; errors go to
     * the client as code 3.
     */
    private void updateStoreInspection(InspectionData data) {
        UpdateInspectionSyncStatusTask task = new UpdateInspectionSyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        task.updateInspectionStatus();
    }

    /**
     * Store-chain survey load with argument 1, kept in storeSurveyDataList with its own cursor and
     * flags.
     */
    private void retrieveStoreSurveyData() {
        isStoreSurveyRetrieveTaskRunning = true;
        new RetrieveSurveyDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<SurveyData>>() {
                    @Override
                    public void onResponseReceive(List<SurveyData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeSurveyDataList != null) {
                                storeSurveyDataList.clear();
                            }
                            storeSurveyDataList = new ArrayList<>(response);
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
                    public void onError(int code, String message) {
                        isStoreSurveyRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uploads store surveys one at a time. An error reports code 3 and leaves storeSurveyPosition
     * on the failed survey until the next retrieve resets it.
     */
    private void syncStoreSurveyData() {
        isStoreSurveyServerSyncRunning = true;
        if (storeSurveyPosition < storeSurveyDataList.size()) {
            final SurveyData surveyData = storeSurveyDataList.get(storeSurveyPosition);
            new UploadSurveyDataWebServiceHandler(getApplicationContext(), surveyData, mAppController,
                    new ResponseListener<String>() {

                        @Override
                        public void onResponseReceive(String response) {
                            updateStoreSurvey(surveyData);
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            storeSurveyPosition++;
                            syncStoreSurveyData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isStoreSurveyServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response storeSurveyPosition...: "+storeSurveyPosition );
                        }
                    }).uploadSurveyData();
        } else {
            if (storeSurveyDataList != null) {
                storeSurveyDataList.clear();
            }
            isStoreSurveyServerSyncRunning = false;
        }
    }

    /**
     * Marks one store survey as synced; failures go to the client as code 3.
     */
    private void updateStoreSurvey(SurveyData data) {
        UpdateSurveySyncStatusTask make = new UpdateSurveySyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        make.updateSurveyStatus();
    }

    /**
     * Store-chain visit load with argument 1 into storeVisitHistoryList, uploaded from index 0
     * when the list is not empty.
     */
    private void retrieveStoreVisitData() {
        isStoreVisitRetrieveTaskRunning = true;
        new RetrieveUnsyncVisitDataAsynctask(getApplicationContext(), 1,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if (response != null && !response.isEmpty()) {
                            if (storeVisitHistoryList != null) {
                                storeVisitHistoryList.clear();
                            }
                            storeVisitHistoryList = new ArrayList<>(response);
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
                    public void onError(int code, String message) {
                        isStoreVisitRetrieveTaskRunning = false;
                    }
                }).executeOnExecutor();
    }

    /**
     * Uses the same upload handler as syncVisitData, but builds the JSON with
     * genarateStoreVisitHistoryJson. An error only clears the flag and logs.
     */
    private void syncStoreVisitData() {
        isStoreVisitServerSyncRunning = true;
        if (storeVisitDataPosition < storeVisitHistoryList.size()) {
            final VisitHistoryData data = storeVisitHistoryList.get(storeVisitDataPosition);
            int unitId = mPreference.getInt("unit_id");
            String mDeviceId = mPreference.getString("device_id");
            JsonParser<VisitHistoryData> parser = new JsonParser<>();
            JSONObject result = parser.genarateStoreVisitHistoryJson(data, mDeviceId, unitId);
            new SyncVisitHistoryData(getApplicationContext(), result, mAppController,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Log.i(TAG, "-----------------update sync status-------------: ");
                            updateStoreVisitSyncStatus(data);
                            storeVisitDataPosition++;
                            syncStoreVisitData();
                        }

                        @Override
                        public void onError(int code, String message) {
                            isStoreVisitServerSyncRunning = false;
                            Log.i(TAG,"@@@*********onerrorResponseReceive response position...: "+storeVisitDataPosition );
                        }
                    }).syncVisitData();
        } else {
            if (storeVisitHistoryList != null) {
                storeVisitHistoryList.clear();
            }
            isStoreVisitServerSyncRunning = false;
        }
    }

    /**
     * Marks one store visit as synced; failures go to the client as code 3.
     */
    private void updateStoreVisitSyncStatus(VisitHistoryData data) {
        UpdateVisitSyncStatusTask make = new UpdateVisitSyncStatusTask(getApplicationContext(),
                data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Log.i(TAG, "onResponseReceive sync status update response: " + response);
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        make.updateVisitStatus();
    }

    /**
     * Loads requisitions awaiting upload into requisitionList and starts their walk from index 0.
     * This path is reached only through the store chain's fan-out.
     */
    private void retrieveRequisitionData() {
        isRequisitionRetrieveTaskRunning = true;
        new RetrieveRequisitionAsynctask(getApplicationContext(), new ResponseListener<List<Requisitions>>() {
            @Override
            public void onResponseReceive(List<Requisitions> response) {
                Log.i(TAG, "DataSyncJobService retrieveOfflineOrder onResponseReceive response: " + response);
                if (response != null && !response.isEmpty()) {
                    if (requisitionList != null) {
                        requisitionList.clear();
                    }
                    requisitionList = new ArrayList<>(response);
                    if (!requisitionList.isEmpty()) {
                        requisitionPosition = 0;
                        Log.i(TAG, "DataSyncJobService requisitionList size: " + requisitionList.size());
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
            public void onError(int code, String message) {
                isRequisitionRetrieveTaskRunning = false;
            }
        }).executeOnExecutor();
    }

    /**
     * Uploads requisitions one at a time with the user and unit ids from preferences. A success
     * stores the server's requisition locally and updates its notification status, both without
     * waiting, then moves on. An error reports code 3 and stops with requisitionPosition on that
     * requisition.
     */
    private void syncOfflineRequisition() {
        int unitId = mPreference.getInt("unit_id");
        final int user_id = mPreference.getInt("user_id");
        isRequisitionServerSyncRunning = true;
        if (requisitionPosition < requisitionList.size()) {
            final Requisitions mRequisitions = requisitionList.get(requisitionPosition);
            JsonParser<Requisitions> parser = new JsonParser<>();
            JSONObject result = parser.genarateRequisitionJson(mRequisitions, user_id, unitId);
            new RequisitionSyncWebServiceHandler(result, getApplicationContext(), mAppController,
                    new ResponseListener<Requisitions>() {
                        @Override
                        public void onResponseReceive(Requisitions response) {
                            Log.i(TAG, "-----------------updateRequisitionStatus-------: ");
                            updateRequisitionStatus(mRequisitions, response);
                            Log.i(TAG, "-----------------updateRequisitionNotification-------: ");
                            updateRequisitionNotification(mRequisitions);
                            requisitionPosition++;
                            syncOfflineRequisition();
                            Log.i(TAG,"@@@*********onResponseReceive requisitionPosition...: "+requisitionPosition );
                        }

                        @Override
                        public void onError(int code, String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", message);
                            if (mJobCallback != null) {
                                mJobCallback.onJobComplete(3, bundle);
                            }
                            isRequisitionServerSyncRunning = false;
                            Log.i(TAG,"@@@*********error response requisitionPosition...: "+requisitionPosition );
                        }
                    }).sendRequisition();

        } else {
            if (requisitionList != null) {
                requisitionList.clear();
            }
            isRequisitionServerSyncRunning = false;
        }
    }

    /**
     * Stores the server's version of the requisition against the local one; both callbacks are
     * empty.
     */
    private void updateRequisitionStatus(Requisitions mRequisitions, Requisitions updatedRequisition) {
        UpdateRequisitionSyncStatustask requisitionSyncTask = new UpdateRequisitionSyncStatustask(getApplicationContext(),
                mRequisitions, updatedRequisition, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        requisitionSyncTask.updateRequisitionStatus();
    }

    /**
     * Updates the requisition's notification status. On "ok" the client gets code 11 with the
     * status and the local requisition, not the server's version, under "requisition_receiver".
     * Errors go out as code 3.
     */
    private void updateRequisitionNotification(final Requisitions mRequisitions) {
        RequisitionNotificationStatusUpdatetask statusUpdatetask = new RequisitionNotificationStatusUpdatetask(getApplicationContext(),
                mRequisitions, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", response);
                    bundle.putParcelable("requisition_receiver", mRequisitions);
                    if (mJobCallback != null) {
                        mJobCallback.onJobComplete(11, bundle);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("error", message);
                if (mJobCallback != null) {
                    mJobCallback.onJobComplete(3, bundle);
                }
            }
        });
        statusUpdatetask.updateNotificationStatus();
    }

}
