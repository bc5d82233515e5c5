/*
 * Describes one week for display: its number, start and end dates, start and end day names, first
 * and last day numbers, day count and a selected flag. Most fields have setters only; the two
 * dates feed getWeekDuration, which builds the week's label.
 */
package com.alnotro.travellingsalesman.model.visits;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NonVisitedWeekData {
    private String weekNo;
    private Date weekStartDate;
    private Date weekEndDate;
    private String weekStartDay;
    private String weekEndDay;
    private int weekFirstDay;
    private int weekLastDay;
    private int currentWeekTotalDayCount;
    private boolean selected;

    public String getWeekNo() {
        return weekNo;
    }

    public void setWeekNo(String weekNo) {
        this.weekNo = weekNo;
    }

    public Date getWeekStartDate() {
        return weekStartDate;
    }

    public void setWeekStartDate(Date weekStartDate) {
        this.weekStartDate = weekStartDate;
    }

    public Date getWeekEndDate() {
        return weekEndDate;
    }

    public void setWeekEndDate(Date weekEndDate) {
        this.weekEndDate = weekEndDate;
    }

    public void setWeekStartDay(String weekStartDay) {
        this.weekStartDay = weekStartDay;
    }

    public void setWeekEndDay(String weekEndDay) {
        this.weekEndDay = weekEndDay;
    }

    public void setWeekFirstDay(int weekFirstDay) {
        this.weekFirstDay = weekFirstDay;
    }

    public void setWeekLastDay(int weekLastDay) {
        this.weekLastDay = weekLastDay;
    }

    public void setCurrentWeekTotalDayCount(int currentWeekTotalDayCount) {
        this.currentWeekTotalDayCount = currentWeekTotalDayCount;
    }

    /**
     * @return the week's span for the week row, e.g. "01 Mar - 07 Mar".
     */
    public String getWeekDuration() {
        // If either date is unset the result is null rather than a half-built label, so callers
        // must handle null.
        if (weekStartDate == null || weekEndDate == null)
            return null;
        // A new SimpleDateFormat per call keeps calls independent, since the class is not
        // thread-safe; "MMM" takes the month abbreviation from the device locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM", Locale.getDefault());
        // No year is printed, so the same week a year apart gives the same label.
        return format.format(weekStartDate) + " - " + format.format(weekEndDate);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
