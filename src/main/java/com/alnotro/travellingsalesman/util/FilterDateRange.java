package com.alnotro.travellingsalesman.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date range of the Today / This week / This month filters (filterType 1 / 2 / 3) of the list screens.
 * The week starts on the unit's week start day (pref "start_day"), Sunday when it is not set.
 */
public class FilterDateRange {

    /**
     * Returns {start, end}. Any filterType other than 2 or 3, including 1, gives today from
     * 00:00:00.000 to 23:59:59.000.
     */
    public static Date[] getRange(int filterType, String weekStartDay) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        if (filterType == 2) {
            int firstDay = Calendar.SUNDAY;
            String[] dayNames = new DateFormatSymbols(Locale.ENGLISH).getWeekdays();
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                // Matched against English day names, ignoring case; a null or unknown name leaves
                // Sunday.
                if (dayNames[day].equalsIgnoreCase(weekStartDay)) {
                    firstDay = day;
                }
            }
            // Steps back to the start day. For example, Wednesday with a Monday start goes back (4
            // - 2 + 7) % 7 = 2 days, and Sunday goes back 6.
            start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
            end.setTime(start.getTime());
            end.add(Calendar.DATE, 6);
        } else if (filterType == 3) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return new Date[]{start.getTime(), end.getTime()};
    }
}
