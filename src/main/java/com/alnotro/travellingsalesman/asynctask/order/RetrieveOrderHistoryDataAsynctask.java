/*
 * Loads one page of the current calendar month's orders, together with the month's total order
 * count, so the caller can page through them. doInBackground turns the page number into a row
 * offset and computes the month's first and last second. It then asks the order DAO for the count
 * and for the limited page in that range, and stores both in mOrderData for onPostExecute.
 * Failures are logged to Crashlytics and reported as error codes.
 */
package com.alnotro.travellingsalesman.asynctask.order;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.DbOrderResponse;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RetrieveOrderHistoryDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private DbOrderResponse mOrderData;
    private ResponseListener<DbOrderResponse> listener;
    /**
     * mOffset arrives as a page number and is overwritten with the row offset during
     * doInBackground; mLimit is the page size.
     */
    private int mOffset, mLimit;
    private SharedPreferenceController mPreference;

    /**
     * A null context leaves the helper null, so doInBackground ends in the generic catch with code
     * 3.
     */
    public RetrieveOrderHistoryDataAsynctask(Context context, int mOffset, int mLimit, ResponseListener<DbOrderResponse> listener) {
        this.listener = listener;
        this.mOffset = mOffset;
        this.mLimit = mLimit;
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {

            mOrderData = new DbOrderResponse();
            // Turn the 1-based page number into a row offset
            if (mOffset == 1) mOffset--;
            else if (mOffset > 1) {
                // Pages after the first skip (page - 1) * limit rows; for example, page 3 with a
                // limit of 20 gives offset 40. A page number of 0 or below is used unchanged.
                mOffset = (mOffset - 1) * mLimit;
            }
            Date startDate = getStartDate();
            Date endDate = getEndDate();
            // The count covers the whole month rather than just this page, which lets the caller
            // work out how many pages exist.
            int orderCount = mDatabaseHelper.getOrderDaoController().getDataCountUsingDate(startDate, endDate);
            // Copies the DAO result into a new ArrayList before it is stored in the response.
            List<Orders> ordersList = new ArrayList<>(mDatabaseHelper.getOrderDaoController().getOrdersBetweenDateWithLimit(startDate, endDate, mOffset, mLimit));
            mOrderData.setCount(orderCount);
            mOrderData.setOrders(ordersList);
            return 1;

        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderHistoryDataAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderHistoryDataAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1)
            listener.onResponseReceive(mOrderData);
        else if (integer == 2)
            listener.onError(2, "oops!something went wrong..please try after sometime");
        else if (integer == 3)
            listener.onError(3, "oops!something went wrong..please try after sometime");
    }

    /**
     * Returns the first day of the current month at 00:00:00. Milliseconds are not reset, so they
     * keep the current clock's value.
     */
    private Date getStartDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 00);
        c.set(Calendar.MINUTE, 00);
        c.set(Calendar.SECOND, 00);
        Log.i(TAG, "getStartDate: " + c.getTime());
        return c.getTime();
    }

    /**
     * Returns the last day of the current month at 23:59:59. getActualMaximum gives 28, 29, 30 or
     * 31 depending on the month and year, so in a leap year February ends on the 29th.
     */
    private Date getEndDate() {
        Calendar mCal = Calendar.getInstance();
        mCal.set(Calendar.DAY_OF_MONTH, mCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCal.set(Calendar.HOUR_OF_DAY, 23);
        mCal.set(Calendar.MINUTE, 59);
        mCal.set(Calendar.SECOND, 59);
        Log.i(TAG, "getEndDate: " + mCal.getTime());
        return mCal.getTime();
    }

    /**
     * Builds one Crashlytics log line from the url, device_id and USERID preferences and the
     * exception text, or logs the exception text alone without preferences.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String customName = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String exception = "subdomain" + "--->" + mPreference.getString("url") + "---" + "@device" + "--->" + deviceId + "----" + "@user" + "--->" + customName + "-----" + "exception" + "--->" + e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    @Override
    protected void onPreExecute() {
    }
}
