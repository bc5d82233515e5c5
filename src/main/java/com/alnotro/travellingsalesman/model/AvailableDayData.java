/*
 * Maps one row of the ORMLite table "day" and derives a date-only text form of its date; the
 * stored date column keeps the time of day, while getDateString drops it.
 */
package com.alnotro.travellingsalesman.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "day")
public class AvailableDayData {

    /**
     * The database assigns this on insert, so objects built with the name-based constructors hold
     * null until saved.
     */
    @DatabaseField(columnName = "day_id",canBeNull = false,generatedId = true)
    private Integer id ;

    @DatabaseField(columnName = "date", dataType = DataType.DATE_STRING,format = "yyyy-MM-dd HH:mm:ss")
    private Date date;

    @DatabaseField(columnName = "name")
    private String Name;

    /**
     * Not a DatabaseField, so it is never persisted; getDateString overwrites it on each call,
     * discarding any value given to setDateString.
     */
    private String dateString;

    public AvailableDayData() {
    }

    public AvailableDayData(String name, Date date) {
        Name = name;
        this.date = date;
    }

    public AvailableDayData(Integer id, Date date, String name) {
        this.id = id;
        this.date = date;
        Name = name;
    }

    public AvailableDayData(String name) {
        Name = name;
    }



    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Gives an empty string when date is null or formatting throws (the exception text then goes
     * to the Crashlytics log); otherwise yyyy-MM-dd with the time cut off.
     */
    public String getDateString() {

        dateString="";

        if (date!=null){
            try {

                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

                dateString=dateFormat.format(date);

            }catch (Exception e){

                FirebaseCrashlytics.getInstance().log(e.toString());
                dateString="";

            }
        }
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }


}
