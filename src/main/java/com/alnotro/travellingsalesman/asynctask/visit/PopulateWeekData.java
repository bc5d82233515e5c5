/*
 * Splits the current month into weeks and hands the list to a listener as NonVisitedWeekData
 * records. getWeekData reads the configured week start day from shared preferences. getDay turns
 * that name into a Calendar constant and, as a side effect, stores the matching week end day in
 * weekEndDay, which the week loop then uses as its stop condition. Each week runs from a start
 * date at midnight to the week end day or the month's last day, whichever comes first. Any
 * exception is logged to Crashlytics with stored user details and reported through the listener's
 * error callback.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PopulateWeekData {

    // Weeks end on Saturday unless a start day is configured
    private int weekEndDay = Calendar.SATURDAY;
    private SharedPreferenceController  mPreference;
    /**
     * Gets the finished week list on success, or error code 1 from the catch block.
     */
    private ResponseListener<List<NonVisitedWeekData>> listener;
    private final String TAG = this.getClass().getSimpleName();

    public PopulateWeekData(Context context, ResponseListener<List<NonVisitedWeekData>> listener){
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    public void getWeekData(){

        try{
            // "EEEE" gives the full weekday name in the default locale, used for both the start
            // and end day names.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
            List<NonVisitedWeekData> nonVisitedWeekDataList = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // Taken from the current month before the calendar is moved; the week loop stops at
            // this day so the last week never spills into the next month.
            int monthEndDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);

            // getDay must run here, before the loop, because it also sets weekEndDay. Without a
            // stored start day the week starts on Sunday and weekEndDay keeps its initial Saturday
            // value.
            if(mPreference != null){
                if(mPreference.getString("start_day")!= null && !mPreference.getString("start_day").isEmpty()){
                    calendar.setFirstDayOfWeek(getDay(mPreference.getString("start_day")));
                }
                else{
                    calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                }
            }
            else{
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            }
            // With one minimal day, the partial days before the first full week count as week 1,
            // so the count below includes a short leading week.
            calendar.setMinimalDaysInFirstWeek(1);
            // Example: a 31-day month starting on Wednesday with Sunday-start weeks has weeks 1-4,
            // 5-11, 12-18, 19-25 and 26-31, so weekCount is 5.
            int weekCount = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            // Each loop pass starts from this date and leaves the calendar on the first day of the
            // next week.
            calendar.set(Calendar.DAY_OF_MONTH,1);

            for(int weekIndex =1; weekIndex <= weekCount; weekIndex++){
                NonVisitedWeekData weekData = new NonVisitedWeekData();
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                // Counts the start day itself, so a full week ends at 7.
                int totalDayCount = 1;
                weekData.setWeekNo(getWeekNo(weekIndex));
                weekData.setWeekStartDate(calendar.getTime());
                weekData.setWeekStartDay(simpleDateformat.format(calendar.getTime()));
                weekData.setWeekFirstDay(calendar.get(Calendar.DAY_OF_WEEK));
                // The end time is set before stepping so the stored end date covers the whole last
                // day.
                calendar.set(Calendar.HOUR_OF_DAY,23);
                calendar.set(Calendar.MINUTE,59);
                calendar.set(Calendar.SECOND,59);

                while(true){

                    // Steps one day at a time until it reaches the week end day or the month's
                    // last day; since weekEndDay is a weekday constant, it stops within seven
                    // steps. In the example month, week 1 runs from Wednesday 1 to Saturday 4 with
                    // a count of 4, and the last week stops at day 31 with a count of 6.
                    if(calendar.get(Calendar.DAY_OF_WEEK) != weekEndDay && calendar.get(Calendar.DAY_OF_MONTH) != monthEndDay ){
                        calendar.add(Calendar.DATE, 1);
                        totalDayCount++;
                    }
                    else{
                        break;
                    }
                }

                weekData.setWeekEndDate(calendar.getTime());
                weekData.setWeekLastDay(calendar.get(Calendar.DAY_OF_MONTH));
                weekData.setWeekEndDay(simpleDateformat.format(calendar.getTime()));
                weekData.setCurrentWeekTotalDayCount(totalDayCount);
                nonVisitedWeekDataList.add(weekData);
                // Moves past the end day so the next week begins on the following day; the time is
                // reset to midnight at the top of the loop.
                calendar.add(Calendar.DATE, 1);
            }
            listener.onResponseReceive(nonVisitedWeekDataList);
        }
        catch (Exception e){
            // Logs first, then reports the failure to the listener with error code 1.
            buildAndPostException(e);
            listener.onError(1, "something went wrong!!");
        }

    }

    /**
     * Matches the name against English weekday names, ignoring case. An unknown name keeps Sunday
     * as the start and resets weekEndDay to Saturday.
     */
    private int getDay(String startingDay){
        int startDay = Calendar.SUNDAY;
        if (startingDay != null && !startingDay.isEmpty()) {
            if (startingDay.equalsIgnoreCase("Sunday")) {
                startDay = Calendar.SUNDAY;
                weekEndDay = getWeekEndDay(Calendar.SUNDAY);
            }
            else if (startingDay.equalsIgnoreCase("Monday")) {
                startDay = Calendar.MONDAY;
                weekEndDay = getWeekEndDay(Calendar.MONDAY);
            }
            else if (startingDay.equalsIgnoreCase("Tuesday")) {
                startDay = Calendar.TUESDAY;
                weekEndDay = getWeekEndDay(Calendar.TUESDAY);
            }
            else if (startingDay.equalsIgnoreCase("Wednesday")) {
                startDay = Calendar.WEDNESDAY;
                weekEndDay = getWeekEndDay(Calendar.WEDNESDAY);
            }
            else if (startingDay.equalsIgnoreCase("Thursday")) {
                startDay = Calendar.THURSDAY;
                weekEndDay = getWeekEndDay(Calendar.THURSDAY);
            }
            else if (startingDay.equalsIgnoreCase("Friday")) {
                startDay = Calendar.FRIDAY;
                weekEndDay = getWeekEndDay(Calendar.FRIDAY);
            }
            else if (startingDay.equalsIgnoreCase("Saturday")) {
                startDay = Calendar.SATURDAY;
                weekEndDay = getWeekEndDay(Calendar.SATURDAY);
            }
            else{
                weekEndDay = Calendar.SATURDAY;
            }
        }
        else{
            weekEndDay = Calendar.SATURDAY;
        }

        return startDay;
    }

    /**
     * Builds labels such as "1st week", "2nd week" and "3rd week"; every number above 3 takes
     * "th".
     */
    private String getWeekNo(int weekCount){
        switch (weekCount){
            case 1:
                return String.valueOf(weekCount)+"st week";
            case 2:
                return String.valueOf(weekCount)+"nd week";
            case 3:
                return String.valueOf(weekCount)+"rd week";
            default:
                return String.valueOf(weekCount)+"th week";
        }
    }

    /**
     * Returns the weekday before startDay. It moves today's date to that weekday in the current
     * week and adds six days, so Monday gives Sunday and Sunday gives Saturday.
     */
    private int getWeekEndDay(int startDay){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, startDay);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.add(Calendar.DAY_OF_WEEK,6);

        Log.i(TAG,"getWeekEndDay startDay: "+ startDay);
        Log.i(TAG,"getWeekEndDay EndDay: "+ calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * When preferences are available, the Crashlytics log line joins the stored url, device id and
     * user id with the exception text; otherwise only the exception text is logged.
     */
    private void buildAndPostException(Exception e){
        if(mPreference != null){
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            StringBuilder exceptionData = new StringBuilder().append("subdomain--->")
                    .append(mPreference.getString("url"))
                    .append("---@device--->")
                    .append(deviceId)
                    .append("----@user--->")
                    .append(userId)
                    .append("-----exception--->")
                    .append(e);
            FirebaseCrashlytics.getInstance().log(exceptionData.toString());
        }
        else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
