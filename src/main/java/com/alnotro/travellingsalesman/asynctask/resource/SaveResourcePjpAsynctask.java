/*
 * Reads a CSV of resource allocations in the background and stores, for each row, a day record, an
 * optional beat, the resource if it is new, and a day-resource link, then deletes the CSV and
 * reports to the listener. doInBackground runs saveResourceData, which gets its rows from
 * getCSvResourceData, and turns its boolean into result 1 or 2 for onPostExecute. From Android Q
 * on, the CSV is read and deleted through a content Uri; below Q, through a file path. Any
 * exception stops the remaining rows, is logged to Crashlytics and becomes result 2, and in that
 * case the CSV is not deleted.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.univocity.parsers.common.processor.BeanListProcessor;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.CSvResourceData;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Results are 1 when every row was stored and the file deleted, and 2 when an exception was
 * caught. The String arguments given to execute are not read.
 */
public class SaveResourcePjpAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    /**
     * Supplies the CSV location: the saved Uri on Android Q and above, the saved path below it.
     */
    private ResourcePjpData resourceData;
    private ResponseListener<String> listener;
    /**
     * Opens and deletes the CSV Uri on Android Q and above.
     */
    private ContentResolver resolver;
    private SharedPreferenceController mPreference;

    public SaveResourcePjpAsynctask(Context context, ResourcePjpData resourceData, ResponseListener<String> listener) {
        super("SaveResourcePjpAsynctask");
        this.resourceData = resourceData;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
        resolver = context.getContentResolver();

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        boolean isSuccess = saveResourceData();
        if (isSuccess) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // doInBackground returns only 1 or 2, so exactly one callback fires.
        if (integer == 1) {
            listener.onResponseReceive("ok");
        } else if (integer == 2) {
            listener.onError(2, "error");
        }
    }

    private boolean saveResourceData() {
        boolean isSuccess = false;
        try {
            // The first "dinein" section, if there is one, is attached to resources that are new
            // to the database. When there is none, new resources are saved without a section or
            // resource type id.
            Sections mSection = null;
            List<Sections> mSectionList = mDatabaseHelper.getSectionDaoController().getSectionByType("dinein");
            if (mSectionList != null && !mSectionList.isEmpty()) {
                mSection = mSectionList.get(0);
            }
            List<CSvResourceData> resourceDataList = getCSvResourceData();
            for (CSvResourceData data : resourceDataList) {
                Resource resource = data.getResourceData();
                // The same date string is parsed twice: type 2 gives a Date at 12:00:00 local
                // time, and type 1 gives the weekday name, such as "Tuesday". A malformed date
                // throws ParseException and fails the whole task.
                Date mDate = (Date) getDate(data.getAllocation_date(), 2);
                String mDay = (String) getDate(data.getAllocation_date(), 1);
                AvailableDayData dayData = new AvailableDayData(mDay, mDate);
                // The window runs from 00:00:00 to 23:59:59 of the allocation date. If no stored
                // day falls inside it, a new one is saved; otherwise the first stored day is
                // reused, so rows that share a date share one day record. The lookup may run up to
                // three times per row.
                if (mDatabaseHelper.getAvailableDayDao().getDayUsingDate(getStartTime(mDate), getEndTime(mDate)) == null
                        || mDatabaseHelper.getAvailableDayDao().getDayUsingDate(getStartTime(mDate), getEndTime(mDate)).isEmpty()) {
                    mDatabaseHelper.getAvailableDayDao().saveDayData(dayData);
                } else {
                    dayData = mDatabaseHelper.getAvailableDayDao().getDayUsingDate(getStartTime(mDate), getEndTime(mDate)).get(0);
                }
                Beats mBeat;
                // A beat is saved only when the row carries a beat id. Otherwise an empty Beats
                // object supplies its default id and name to the link below.
                if(resource.getBeatId()!=null){
                    mBeat = new Beats(resource.getBeatId(), resource.getBeatName());
                    mDatabaseHelper.getBeatDaoController().saveBeatData(mBeat);
                } else {
                    mBeat = new Beats();
                }
                // A resource already stored under this id is left untouched. Only unknown ids are
                // saved, with sync status 1, state 1 "empty" and the dinein section.
                Resource mDbResource = mDatabaseHelper.getResourceDaoController().getResourceDetail(resource.getResourceId());
                if (mDbResource == null) {
                    resource.setSyncStatus(1);
                    resource.setResourceStateId(1);
                    resource.setResourceStateName("empty");
                    if(mSection!=null){
                        resource.setResourceTypeId(mSection.getResourceTypeId());
                        resource.setmSections(mSection);
                    }
                    mDatabaseHelper.getResourceDaoController().saveResourceData(resource);
                }
                // A link is saved for every row, and it points at the resource parsed from the CSV
                // even when a stored resource already existed.
                DayResourceData dayResourceData = new DayResourceData(
                        dayData.getDate(), dayData.getName(), mBeat.getBeatId(), mBeat.getBeatName(),
                        resource.getChildUserId(), resource, dayData);
                mDatabaseHelper.getDayResourceDao().saveDayResourceData(dayResourceData);
            }
            // The file is deleted only after the loop has finished; an exception in any row skips
            // this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deleteSavedFile(resourceData.getSavedCSVUri());
            } else {
                deletePjpFile();
            }
            isSuccess = true;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveResourcePjp Async task exception: ", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Type 1 returns the full weekday name in the default locale, and type 2 returns a Date set to
     * noon, which falls inside the getStartTime to getEndTime window. Any other type returns null.
     */
    private Object getDate(String dateString, int type) throws ParseException {
        Date date = null;
        switch (type) {
            case 1:
                SimpleDateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat out = new SimpleDateFormat("EEEE");
                date = inputDate.parse(dateString);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                return out.format(c.getTime());
            case 2:
                Date mDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                return calendar.getTime();

        }
        return null;
    }

    /**
     * The seconds are cleared but the milliseconds are kept from the input; dates from getDate
     * type 2 already have 0 ms.
     */
    private Date getStartTime(Date mDate) {
        Calendar startCalender = Calendar.getInstance();
        startCalender.setTime(mDate);
        startCalender.set(Calendar.HOUR_OF_DAY, 0);
        startCalender.set(Calendar.MINUTE, 0);
        startCalender.set(Calendar.SECOND, 0);
        return startCalender.getTime();
    }

    private Date getEndTime(Date mData) {
        Calendar endCalender = Calendar.getInstance();
        endCalender.setTime(mData);
        endCalender.set(Calendar.HOUR_OF_DAY, 23);
        endCalender.set(Calendar.MINUTE, 59);
        endCalender.set(Calendar.SECOND, 59);
        return endCalender.getTime();
    }

    /**
     * The header row maps columns onto CSvResourceData fields, and the beans come back in file
     * order. A missing file or Uri throws, and saveResourceData turns that into result 2.
     */
    private List<CSvResourceData> getCSvResourceData() throws FileNotFoundException, UnsupportedEncodingException {
        BeanListProcessor<CSvResourceData> rowProcessor = new BeanListProcessor<>(CSvResourceData.class);
        CsvParserSettings parserSettings = new CsvParserSettings();
        parserSettings.setProcessor(rowProcessor);
        parserSettings.setHeaderExtractionEnabled(true);
        CsvParser parser = new CsvParser(parserSettings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parser.parse(resolver.openInputStream(resourceData.getSavedCSVUri()));
        } else {
            parser.parse(new FileReader(resourceData.getSavedCSVPath()));
        }

        return rowProcessor.getBeans();
    }

    private void deletePjpFile() {
        File file = new File(resourceData.getSavedCSVPath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Passes no selection, so the delete applies to the whole Uri.
     */
    public void deleteSavedFile(Uri uri) {
        resolver.delete(uri, null, null);
    }

    /**
     * Prefixes the exception with the stored url, device id and user id in a single Crashlytics
     * log line. The plain exception text is logged only if the preference instance is null.
     */
    private void buildAndPostException(Exception exception){
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String log = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(log);
        } else {
            String log = exception.toString();
            FirebaseCrashlytics.getInstance().log(log);
        }
    }
}
