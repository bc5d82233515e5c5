/*
 * Keeps a sticky background service that runs a set of jobs on a timer: reminder data fetched with
 * argument 2, reminder data fetched with argument 1 (only in distribution mode), achieved targets,
 * and removal of previous location data (only with live tracking). Reminder results become
 * notifications that open SplashActivity with the visit attached, and achieved targets go to the
 * ResultReceiver taken from the start intent. Each job has a running flag that is set before
 * launch and cleared in both of its callbacks, so a tick skips any job whose previous run has not
 * yet answered. A start with a null intent makes the service send itself a fresh start intent that
 * carries the shared ServiceResultReceiver, which sets up the receiver and timer again.
 */
package com.alnotro.travellingsalesman.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.SplashActivity;
import com.alnotro.travellingsalesman.apirequest.AchievedTargetWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.location.RemovePreviousLocationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveReminderDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.resultreceiver.ServiceResultReceiver;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReminderService extends Service {
    private final String TAG=this.getClass().getSimpleName();
    /**
     * Bound clients get this binder; its package-private getService hands back this service
     * instance.
     */
    private IBinder mBinder=new OfflineBinder();
    /**
     * Replaced on every start with a non-null intent; the achieved-target callback reads it to
     * deliver results.
     */
    private ResultReceiver mResultReceiver;
    /**
     * One Timer per start; onStartCommand cancels the old one before making a new one, so only one
     * schedule is active.
     */
    private Timer reminderTimer;
    /**
     * These four flags are written on the timer thread before a job starts and cleared in that
     * job's callbacks; together they stop duplicate concurrent requests of the same kind.
     */
    private boolean isReminderRetrieveTaskRunning;
    private boolean isStoreReminderRetrieveTaskRunning;
    private boolean isAcievedTargetRetrieveTaskRunning;
    private boolean isRemoveLocationTaskRunning;
    private AppController mAppController;
    private SharedPreferenceController mPreference;


    public class OfflineBinder extends Binder{
        ReminderService getService(){
            return ReminderService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onStartCommand, so mAppController and mPreference are set before
        // any timer task reads them.
        mAppController=(AppController)getApplication();
        mPreference=SharedPreferenceController.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent is what START_STICKY delivers when the system recreates the service after
        // killing it; resetReceiver turns that into a normal start carrying a receiver.
        if(intent!=null){
            mResultReceiver=intent.getParcelableExtra("inspection_result");
            if(reminderTimer!=null)
                reminderTimer.cancel();
            reminderTimer=new Timer();
            startReminderTask();
        }else{
            resetReceiver();
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    private void startReminderTask() {
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; each job is checked on its own, so one slow job
                // does not hold back the others.
                if(!isReminderRetrieveTaskRunning)
                    retrieveReminderData();
                // Preferences are read on every tick, so turning distribution mode or live
                // tracking on or off takes effect from the next tick without a restart.
                if(mPreference.getBoolean("distribution_mode")&&!isStoreReminderRetrieveTaskRunning) {
                    Log.i(TAG,"enter retrieveStoreReminderData retrieve : ");
                    retrieveStoreReminderData();
                }
                if(!isAcievedTargetRetrieveTaskRunning)
                    retrieveAchievedTarget();
                if(mPreference.getBoolean("live_tracking")&&!isRemoveLocationTaskRunning){
                    removePreviousLocationData();
                }
            }
        };
        // First run after 1000 ms, then a fixed delay of 30 * 60000 = 1,800,000 ms, which is
        // thirty minutes between runs.
        reminderTimer.schedule(timerTask, 1000, 30*60000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops future ticks; resetReceiver then sends a new start intent, so the
        // service is started again after being destroyed.
        if(reminderTimer!=null)
            reminderTimer.cancel();
        resetReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void resetReceiver(){
        // Uses the same "inspection_result" key that onStartCommand reads, so the new start goes
        // through the non-null branch with the singleton receiver.
        ServiceResultReceiver resultReceiver=ServiceResultReceiver.getInstance();
        Intent mInspctionIntent=new Intent(getApplicationContext(), ReminderService.class);
        mInspctionIntent.putExtra("inspection_result",resultReceiver);
        startService(mInspctionIntent);
    }
    private void retrieveReminderData(){
        // Set before the async task starts; every callback path (null, empty, non-empty list,
        // error) sets it back to false so later ticks can run again.
        isReminderRetrieveTaskRunning=true;
        new RetrieveReminderDataAsynctask(getApplicationContext(),2,
                new ResponseListener<List<VisitHistoryData>>() {
                    @Override
                    public void onResponseReceive(List<VisitHistoryData> response) {
                        Log.i(TAG, "onResponseReceive response: " + response);
                        if(response!=null&&!response.isEmpty()){
                            for (VisitHistoryData data:response) {
                                // The channel is created again for each item; creating a channel
                                // with an existing id only updates it, so repeating this is
                                // harmless.
                                NotificationManager notificationManager=(NotificationManager)mAppController.getApplicationContext()
                                        .getSystemService(NOTIFICATION_SERVICE);
                                // NotificationChannelFactory suppresses the NewApi lint check, so
                                // this SDK check is the only guard before a NotificationChannel is
                                // made.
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
                                // PRIORITY_MAX affects devices below O; on O and above the
                                // channel's IMPORTANCE_DEFAULT decides how the notification is
                                // shown.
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
                                    // Request code 0 and the same SplashActivity target make this
                                    // the same PendingIntent as the store reminder's, so
                                    // FLAG_UPDATE_CURRENT replaces its extras with the latest
                                    // visit data for both.
                                    n.contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    n.flags |= Notification.FLAG_AUTO_CANCEL;//dismiss when tapped
                                    // Id 1 is fixed, so each item replaces the one before it; for
                                    // a list of three visits, three notify calls are made and only
                                    // the third stays visible.
                                    notificationManager.notify(1, n);
                                }

                            }
                            isReminderRetrieveTaskRunning=false;
                        }else{
                            isReminderRetrieveTaskRunning=false;
                        }
                    }

                    @Override
                    public void onError(int errorCode,String message) {
                        isReminderRetrieveTaskRunning = false;
                    }
                })
                .executeOnExecutor();
    }
    private void retrieveStoreReminderData(){
        // Same flow as retrieveReminderData but with argument 1 and its own flag, so the two
        // fetches never block each other.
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
                                    n.contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    n.flags |= Notification.FLAG_AUTO_CANCEL;//dismiss when tapped
                                    // Id 2 keeps this notification apart from the id-1 reminder,
                                    // but items in this list still replace one another, leaving
                                    // the last one shown.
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
    private void retrieveAchievedTarget(){
        // Cleared after the result is sent, or in onError when the request fails.
        isAcievedTargetRetrieveTaskRunning=true;
        new AchievedTargetWebServiceHandler(getApplicationContext(),mAppController, new ResponseListener<AchievedTargets>() {
            @Override
            public void onResponseReceive(AchievedTargets response) {
                Bundle bundle=new Bundle();
                // The result is parcelled under "receiver" and sent with result code 2, which the
                // holder of mResultReceiver must match to read it.
                bundle.putParcelable("receiver",response);
                mResultReceiver.send(2,bundle);
                isAcievedTargetRetrieveTaskRunning=false;
            }

            @Override
            public void onError(int errorCode, String message) {
                isAcievedTargetRetrieveTaskRunning = false;
            }
        }).getAchievedTargetInfo();
    }
    private void removePreviousLocationData(){
        // The response string is ignored; both callbacks only clear the flag so the next
        // live-tracking tick can run the removal again.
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
