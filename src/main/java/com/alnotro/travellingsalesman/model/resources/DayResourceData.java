/*
 * Maps one row of the day_resource table through ORMLite, linking a Resource to an
 * AvailableDayData along with the date, name, beat and child user of that entry. Both links are
 * stored as foreign-key columns and loaded again automatically whenever a row is read. Rows are
 * created through the full constructor and given their id by the database when saved.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.AvailableDayData;

import java.util.Date;

@DatabaseTable(tableName = "day_resource")
public class DayResourceData {

    /**
     * The database assigns this id when the row is created, so it stays null on objects built with
     * either constructor until they are saved.
     */
    @DatabaseField(columnName = "id", generatedId = true, canBeNull = false)
    private Integer id;

    /**
     * Stored as text in the given pattern, so any part of the time finer than whole seconds is
     * lost when the row is written and read back.
     */
    @DatabaseField(columnName = "date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date date;

    @DatabaseField(columnName = "name")
    private String Name;

    /**
     * Beat id and beat name are indexed so lookups by either column avoid a full table scan.
     */
    @DatabaseField(columnName = "beat_id", index = true)
    private Integer beatId;

    @DatabaseField(columnName = "beat_name", index = true)
    private String beatName;

    @DatabaseField(columnName = "child_user_id")
    private Integer childUserId;

    /**
     * Only the Resource's id is stored in this column; foreignAutoRefresh makes ORMLite load the
     * full Resource when a DayResourceData row is queried.
     */
    @DatabaseField(columnName = "resource_id", foreign = true, foreignAutoRefresh = true)
    private Resource resource;

    @DatabaseField(columnName = "day_id", foreign = true, foreignAutoRefresh = true)
    private AvailableDayData dayData;

    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads.
     */
    public DayResourceData() {
    }

    /**
     * Leaves id unset so that the database can generate it on insert.
     */
    public DayResourceData(Date date, String name, Integer beatId, String beatName, Integer childUserId, Resource resource, AvailableDayData dayData) {
        this.date = date;
        Name = name;
        this.beatId = beatId;
        this.beatName = beatName;
        this.childUserId = childUserId;
        this.resource = resource;
        this.dayData = dayData;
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

    public Integer getBeatId() {
        return beatId;
    }

    public void setBeatId(Integer beatId) {
        this.beatId = beatId;
    }

    public String getBeatName() {
        return beatName;
    }

    public void setBeatName(String beatName) {
        this.beatName = beatName;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public Integer getChildUserId() {
        return childUserId;
    }

    public void setChildUserId(Integer childUserId) {
        this.childUserId = childUserId;
    }

    public AvailableDayData getDayData() {
        return dayData;
    }

    public void setDayData(AvailableDayData dayData) {
        this.dayData = dayData;
    }
}
