/*
 * Returns the stored achieved target of the user whose id is kept in preferences, but only when
 * its recorded date lies inside the range FilterDateRange gives for filter 3. A target with no
 * date, or one dated outside that range, is treated as no target, so the listener gets null while
 * the result is still a success. An exception sends an error with code 2 and the message "error".
 */
package com.alnotro.travellingsalesman.asynctask.workstatus;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.FilterDateRange;

import java.util.Date;

/**
 * The user's achieved target last saved from the server (SaveAchievedTargetAsynctask), when it was saved this month;
 * null otherwise (a month's target does not carry over)
 */
public class RetrieveFulfilledTargetByDateAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<AchievedTargets> listener;
    private AchievedTargets mTarget;

    public RetrieveFulfilledTargetByDateAsynctask(Context context, ResponseListener<AchievedTargets> listener) {
        super("RetrieveFulfilledTargetByDateAsynctask");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The user id is read as an int preference, while buildAndPostException logs a
            // separate string key, USERID.
            AchievedTargets target = mDatabaseHelper.getAchievedTargetDao().getTargetDetail(mPreference.getInt("user_id"));
            Date[] month = FilterDateRange.getRange(3, null);
            // Both bounds are inclusive, because the check uses not-before and not-after. A date
            // equal to month[0] or month[1] counts, and any date earlier than month[0] gives null.
            if (target != null && target.getRecordedDate() != null && !target.getRecordedDate().before(month[0])
                    && !target.getRecordedDate().after(month[1])) {
                mTarget = target;
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveFulfilledTargetByDateAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            // mTarget is null when nothing was found or the date fell outside the range, and this
            // still goes to onResponseReceive.
            listener.onResponseReceive(mTarget);
        } else {
            listener.onError(2, "error");
        }
    }

    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
