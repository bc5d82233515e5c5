/*
 * Holds the number of pending visits, overall and for the current week, with the Resource list
 * behind them. Both counts are set separately and are not computed from the list, which starts
 * empty, so nothing here keeps them in step.
 */
package com.alnotro.travellingsalesman.model.visits;

import com.alnotro.travellingsalesman.model.resources.Resource;

import java.util.ArrayList;
import java.util.List;

public class PendingVisitModel {
    private int pendingCount;
    private int currentWeekPendingCount;
    private List<Resource> pendingVisitList = new ArrayList<>();

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getCurrentWeekPendingCount() {
        return currentWeekPendingCount;
    }

    public void setCurrentWeekPendingCount(int currentWeekPendingCount) {
        this.currentWeekPendingCount = currentWeekPendingCount;
    }

    public List<Resource> getPendingVisitList() {
        return pendingVisitList;
    }

    public void setPendingVisitList(List<Resource> pendingVisitList) {
        this.pendingVisitList = pendingVisitList;
    }
}
