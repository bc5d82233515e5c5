/*
 * ORMLite entity for the table "beats", one row per beat with its id and name.
 */
package com.alnotro.travellingsalesman.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "beats")
public class Beats {

    /**
     * The primary key is supplied by the caller, not generated, so it must be set before the row
     * is saved.
     */
    @DatabaseField(columnName = "beat_id", id = true, canBeNull = false)
    private Integer beatId;

    @DatabaseField(columnName = "beat_name")
    private String beatName;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public Beats() {
    }

    public Beats(Integer beatId, String beatName) {
        this.beatId = beatId;
        this.beatName = beatName;
    }

    public Integer getBeatId() {
        return beatId;
    }

    public String getBeatName() {
        return beatName;
    }

    @Override
    public String toString() {
        return "Beats{" +
                "beatId=" + beatId +
                ", beatName='" + beatName + '\'' +
                '}';
    }
}
