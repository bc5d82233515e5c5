/*
 * Runs the app's periodic background sync as a JobService: each run starts up to four asynchronous
 * tasks, which fetch visit reminders, fetch store reminders, fetch achieved targets and remove
 * earlier location data. The store reminders and the location removal run only when their
 * preference flags are set. Each task sets its own running flag before it starts, and its listener
 * clears that flag on both response and error. A main-looper handler polls those four flags once a
 * second and reports the run finished once all are clear. Reminder results become notifications
 * that open SplashActivity, and target results go to a registered JobCallback.
 */
package com.alnotro.travellingsalesman.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.activity.SplashActivity;
import com.alnotro.travellingsalesman.apirequest.AchievedTargetWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.location.RemovePreviousLocationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveReminderDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.JobCallback;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

public class ReminderJobService extends JobService{
    private final String TAG=this.getClass().getSimpleName();
    private JobCallback mJobCallback;
    /**
     * The same id is used when building the JobInfo and when searching the pending jobs, so both
     * must stay equal for the duplicate check in scheduleJob to work.
     */
    private final int JOB_ID=2;
    /**
     * 15 * 60 * 1000 = 900,000 ms, which is fifteen minutes between periodic runs.
     */
    private final int DEFAULT_INTERVAL=15*60*1000;// in milliseconds

    /**
     * Each flag is true from the moment its task is started until its listener's onResponseReceive
     * or onError runs; mJobFinishCheck and startSyncTimerTask both read them.
     */
    private boolean isReminderRetrieveTaskRunning;
    private boolean isStoreReminderRetrieveTaskRunning;
    private boolean isAcievedTargetRetrieveTaskRunning;
    private boolean isRemoveLocationTaskRunning;

    private AppController mAppController;
    /**
     * Only ever set to true and never reset, so once a pending job is found on this instance,
     * later scheduleJob calls on it never schedule again.
     */
    private boolean hasBeenScheduled=false;
    private SharedPreferenceController mPreference;
    /**
     * Kept from onStartJob because jobFinished needs the same parameters when the finish check
     * eventually fires.
     */
    private JobParameters mJobParameters;
    /**
     * Bound to the main looper, so the finish check runs on the main thread whatever thread
     * started the job.
     */
    private final Handler mJobHandler=new Handler(Looper.getMainLooper());
    // tells the system that the run is over once none of its tasks is running any more
    private final Runnable mJobFinishCheck=new Runnable() {
        @Override
        public void run() {
            // Any task still in flight reschedules the check 1000 ms later. If the slowest task
            // ends 2.5 s after the first check, the run is reported finished on the check about 3
            // s in.
            if(isReminderRetrieveTaskRunning||isStoreReminderRetrieveTaskRunning
                    ||isAcievedTargetRetrieveTaskRunning||isRemoveLocationTaskRunning){
                mJobHandler.postDelayed(this,1000);
            }else{
                // Passing false asks for no retry of this run; the periodic job still comes back
                // at its next interval.
                jobFinished(mJobParameters,false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assumes the application class is AppController; any other class makes this cast throw.
        mAppController=(AppController)getApplication();
        mPreference=SharedPreferenceController.getInstance(getApplicationContext());
        // Only a current DashboardActivity is registered, and registerClient casts it to
        // JobCallback, so the dashboard must implement that interface to receive target results.
        if(mAppController.getkCurrentActivity()!=null&&mAppController.getkCurrentActivity()instanceof DashboardActivity){
            registerClient(mAppController.getkCurrentActivity());
        }
    }
    /**
     * Has to be called with a valid Context, because it works through that context's JobScheduler
     * rather than through this service's own state.
     */
    public void scheduleJob(Context context){
        ComponentName serviceComponent=new ComponentName(context,ReminderJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,serviceComponent)
                .setPeriodic(DEFAULT_INTERVAL);
        JobScheduler jobScheduler=(JobScheduler)context.getSystemService(JOB_SCHEDULER_SERVICE);
        Log.i(TAG,"scheduleJob value: "+jobScheduler);
        if(jobScheduler !=null) {
            // Scans all pending jobs for JOB_ID. Skipping the schedule call when one exists
            // matters because scheduling the same id again replaces the existing job and restarts
            // its period.
            List<JobInfo> mPendingJob=jobScheduler.getAllPendingJobs();
            for(JobInfo mInfo:mPendingJob){
                if(mInfo.getId()==JOB_ID){
                    hasBeenScheduled=true;
                    break;
                }
            }
            Log.i(TAG, "scheduleJob: "+hasBeenScheduled);
            if (!hasBeenScheduled) {
                jobScheduler.schedule(builder.build());
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        mJobParameters=jobParameters;
        startSyncTimerTask();
        mJobHandler.post(mJobFinishCheck);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        mJobHandler.removeCallbacks(mJobFinishCheck);
        return false;
    }

    /**
     * Each task is skipped while its flag says it is still running, so a slow task from an earlier
     * run on this instance is not started twice. The "distribution_mode" and "live_tracking"
     * preferences gate the store reminder and location tasks.
     */
    private void startSyncTimerTask() {
        if(!isReminderRetrieveTaskRunning) {
            Log.i(TAG,"enter reminder retrieve : ");
            retrieveReminderData();
        }
        if(mPreference.getBoolean("distribution_mode")&&!isStoreReminderRetrieveTaskRunning) {
            Log.i(TAG,"enter retrieveStoreReminderData retrieve : ");
            retrieveStoreReminderData();
        }
        if(!isAcievedTargetRetrieveTaskRunning){
            Log.i(TAG,"enter target retrieve : ");
            retrieveAchievedTarget();
        }
        if(mPreference.getBoolean("live_tracking")&&!isRemoveLocationTaskRunning){
            removePreviousLocationData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy inspection service calling: ");
    }
    /**
     * Replaces any earlier callback; the cast fails for an activity that does not implement
     * JobCallback.
     */
    public void registerClient(AppCompatActivity activity){
        /**
         * can be called for mediating results;
         */
        mJobCallback=(JobCallback) activity;
    }

    /**
     * Passes 2 to the reminder task, where retrieveStoreReminderData passes 1 and otherwise
     * behaves the same.
     */
    private void retrieveReminderData(){
        isReminderRetrieveTaskRunning=true;
        new RetrieveReminderDataAsynctask(getApplicationContext(),2,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        // One notification is built per entry, but every one is posted with id 1.
                        // With three entries, each replaces the one before, and only the third
                        // stays visible.
                        if(response!=null&&!response.isEmpty()){
                            for (VisitHistoryData data:response) {
                                NotificationManager notificationManager=(NotificationManager)mAppController.getApplicationContext()
                                        .getSystemService(NOTIFICATION_SERVICE);
                                // Channels exist only on Android O and later. Creating the
                                // "pedlar" channel again on later entries leaves a channel that
                                // already exists with its original importance, lights and
                                // vibration.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                    NotificationChannel notificationChannel =
                                            NotificationChannelFactory.create("pedlar", "pedlar", importance);
                                    notificationChannel.setDescription("Channel description");
                                    notificationChannel.enableLights(true);
                                    notificationChannel.setLightColor(Color.RED);
                                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                                    notificationChannel.enableVibration(true);
                                    if (notificationManager != null) {
                                        notificationManager.createNotificationChannel(notificationChannel);
                                    }
                                }
                                // The channel id must match the one created above on O and later;
                                // older versions ignore it.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                                        mAppController.getApplicationContext(),"pedlar");
                                mBuilder.setContentTitle("Out time reminder")
                                        .setContentText(data.getVisitedEntityName())
                                        .setContentInfo("Info")
                                        .setSmallIcon(R.mipmap.ic_app_icon)
                                        .setPriority(Notification.PRIORITY_MAX)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText("You have checked in "+data.getVisitedEntityName()+" at "+data.getInTime()+".If you have completed your visit please provide out time otherwise ignore it."))
                                        .setVisibility(Notification.VISIBILITY_PUBLIC);
                                if (notificationManager != null) {
                                    Notification n = mBuilder.build();
                                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                                    // The visit data travels as the "NotificationMessage" extra so
                                    // SplashActivity can find out which visit the tap refers to.
                                    intent.putExtra("NotificationMessage",data);
                                    n.contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    n.flags |= Notification.FLAG_AUTO_CANCEL;//dismiss when tapped
                                    notificationManager.notify(1, n);
                                }

                            }
                            // Cleared only after every notification has been posted, so the finish
                            // check cannot end the job halfway through the loop.
                            isReminderRetrieveTaskRunning=false;
                        }else{
                            isReminderRetrieveTaskRunning=false;
                        }
                    }

                    // Clearing the flag on error too keeps the finish check from polling forever
                    // after a failed fetch.
                    @Override
                    public void onError(int errorCode,String message) {
                        isReminderRetrieveTaskRunning = false;
                    }
                })
                .executeOnExecutor();
    }
    /**
     * Uses notification id 2, so store reminders replace each other but never the visit reminder
     * posted under id 1.
     */
    private void retrieveStoreReminderData(){
        isStoreReminderRetrieveTaskRunning=true;
        new RetrieveReminderDataAsynctask(getApplicationContext(),1,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if(response!=null&&!response.isEmpty()){
                            for (VisitHistoryData data:response) {
                                NotificationManager notificationManager=(NotificationManager)mAppController.getApplicationContext()
                                        .getSystemService(NOTIFICATION_SERVICE);
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                    NotificationChannel notificationChannel =
                                            NotificationChannelFactory.create("pedlar", "pedlar", importance);
                                    notificationChannel.setDescription("Channel description");
                                    notificationChannel.enableLights(true);
                                    notificationChannel.setLightColor(Color.RED);
                                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                                    notificationChannel.enableVibration(true);
                                    if (notificationManager != null) {
                                        notificationManager.createNotificationChannel(notificationChannel);
                                    }
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                                        mAppController.getApplicationContext(),"pedlar");
                                mBuilder.setContentTitle("Out time reminder")
                                        .setContentText(data.getVisitedEntityName())
                                        .setContentInfo("Info")
                                        .setSmallIcon(R.mipmap.ic_app_icon)
                                        .setPriority(Notification.PRIORITY_MAX)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText("You have checked in "+data.getVisitedEntityName()+" at "+data.getInTime()+".If you have completed your visit please provide out time otherwise ignore it."))
                                        .setVisibility(Notification.VISIBILITY_PUBLIC);
                                if (notificationManager != null) {
                                    Notification n = mBuilder.build();
                                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                                    intent.putExtra("NotificationMessage",data);
                                    // FLAG_UPDATE_CURRENT replaces the extras of an existing
                                    // matching PendingIntent, so a tap delivers the newest visit
                                    // data.
                                    n.contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    n.flags |= Notification.FLAG_AUTO_CANCEL;//dismiss when tapped
                                    notificationManager.notify(2, n);
                                }

                            }
                            isStoreReminderRetrieveTaskRunning=false;
                        }else{
                            isStoreReminderRetrieveTaskRunning=false;
                        }
                    }

                    @Override
                    public void onError(int errorCode,String message) {
                        isStoreReminderRetrieveTaskRunning = false;
                    }
                })
                .executeOnExecutor();
    }
    /**
     * The response is wrapped in a Bundle under "receiver" and handed to the callback with code 2.
     * With no dashboard registered the result is dropped, but the flag is still cleared.
     */
    private void retrieveAchievedTarget(){
        isAcievedTargetRetrieveTaskRunning=true;
        new AchievedTargetWebServiceHandler(getApplicationContext(),mAppController, new ResponseListener<AchievedTargets>() {
            @Override
            public void onResponseReceive(AchievedTargets response) {
                Bundle bundle=new Bundle();
                bundle.putParcelable("receiver",response);
                Log.i(TAG, "onResponseReceive mJobCallback: "+mJobCallback);
                if(mJobCallback!=null)
                mJobCallback.onJobComplete(2,bundle);
                isAcievedTargetRetrieveTaskRunning=false;
            }

            @Override
            public void onError(int errorCode, String message) {
                isAcievedTargetRetrieveTaskRunning = false;
            }
        }).getAchievedTargetInfo();
    }
    /**
     * Runs only when live tracking is on; its response text is ignored, and both callbacks exist
     * only to clear the running flag.
     */
    private void removePreviousLocationData(){
        isRemoveLocationTaskRunning=true;
        new RemovePreviousLocationDataAsynctask(getApplicationContext(), new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

                isRemoveLocationTaskRunning=false;
            }

            @Override
            public void onError(int errorCode, String message) {
                isRemoveLocationTaskRunning = false;
            }
        }).executeOnExecutor();


    }
}
