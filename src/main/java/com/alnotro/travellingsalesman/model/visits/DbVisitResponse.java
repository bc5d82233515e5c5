/*
 * Holds a count and a list of VisitHistoryData. The list starts empty, and the count is set on its
 * own rather than taken from the list's size.
 */
package com.alnotro.travellingsalesman.model.visits;

import java.util.ArrayList;
import java.util.List;

public class DbVisitResponse {
    private int count;
    private List<VisitHistoryData> visitHistoryDataList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VisitHistoryData> getVisitHistoryDataList() {
        return visitHistoryDataList;
    }

    public void setVisitHistoryDataList(List<VisitHistoryData> visitHistoryDataList) {
        this.visitHistoryDataList = visitHistoryDataList;
    }
}
