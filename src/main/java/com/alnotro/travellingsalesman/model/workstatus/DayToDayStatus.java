/*
 * Day status entry holding an id and a name. Gson reads the name from "name" or "status", and
 * ORMLite stores the entry with the supplied id as primary key. It has no getters or setters; only
 * toString reads the fields.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "daytoday_status")
public class DayToDayStatus {

    @SerializedName("id")
    @DatabaseField(columnName = "id", id = true, canBeNull = false)
    private int id;

    @SerializedName(value = "name", alternate = {"status"})
    @DatabaseField(columnName = "status")
    private String status;

    @Override
    public String toString() {
        return "DayToDayStatus{" +
                "id=" + id +
                ", status='" + status + '\'' +
                '}';
    }
}
