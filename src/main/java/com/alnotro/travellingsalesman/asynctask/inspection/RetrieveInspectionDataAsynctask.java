/*
 * Loads every not-yet-synced inspection record of one entity type from the local database and
 * passes the list to a listener. The query result is copied into a field during doInBackground.
 * onPostExecute picks the callback from the returned code: 1 delivers the list, while 2
 * (SQLException) and 3 (any other exception) call onError with that code and a shared message.
 * Errors are also written to Logcat and to Crashlytics with preference-based identifiers.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveInspectionDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;

    private SharedPreferenceController mPreference;

    private ResponseListener<List<InspectionData>> listener;

    /**
     * Set only on success; onPostExecute reads it for code 1.
     */
    private List<InspectionData> unSyncInspectionDataList;
    private int entityType;

    /**
     * With a null context, no helper or preferences are created. The query then throws, the
     * generic catch turns that into code 3, and crash logging uses the bare exception text.
     */
    public RetrieveInspectionDataAsynctask(Context context, int entityType, ResponseListener<List<InspectionData>> listener) {
        super("RetrieveInspectionDataAsynctask");
        this.entityType = entityType;
        this.listener = listener;
        if (context != null) {
            this.mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... s) {
        try {
            // Copied into a new ArrayList, so the listener receives a list created by this task
            // rather than the DAO's collection.
            unSyncInspectionDataList = new ArrayList<>(mDatabaseHelper.getInspectionDao().getallUnsyncInspection(entityType));
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionDataAsynctask SQLException: ", e);
            return 2;

        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionDataAsynctask Exception: ", e);
            return 3;

        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        if (integer == 1) {
            listener.onResponseReceive(unSyncInspectionDataList);
        } else if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }


    }


    private void buildAndPostException(Exception e) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // mPreference is null only when the constructor received a null context.
        if (mPreference != null) {
            String mUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String mPath = mPreference.getString("url");

            String exception = "subdomain--->" + mPath + "---@device--->" + deviceId + "----@user--->" + mUserId + "-----exception--->" + e;

            crashlytics.log(exception);

        } else {
            crashlytics.log(e.toString());
        }

    }
}
