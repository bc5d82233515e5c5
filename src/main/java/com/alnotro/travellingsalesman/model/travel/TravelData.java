/*
 * Read-only holder of a start reading, an end reading and a recorded-at time, all kept as strings.
 */
package com.alnotro.travellingsalesman.model.travel;

public class TravelData {
    private String startReading;
    private String endReading;
    private String recordedAt;

    public String getStartReading() {
        return startReading;
    }

    public String getEndReading() {
        return endReading;
    }

    public String getRecordedAt() {
        return recordedAt;
    }
}
