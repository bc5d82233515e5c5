/*
 * Pairs a count with a list of inspections. The count is its own field, not derived from the list,
 * so the two agree only when callers set both.
 */
package com.alnotro.travellingsalesman.model.inspections;

import java.util.ArrayList;

public class DbInspectionResponse {
    private int count;
    private ArrayList<InspectionData> inspections = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<InspectionData> getInspections() {
        return inspections;
    }

    public void setInspections(ArrayList<InspectionData> inspections) {
        this.inspections = inspections;
    }
}
