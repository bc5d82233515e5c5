/*
 * Holds a count and a list of Requisitions, with accessors and a toString. Nothing here keeps
 * count equal to the size of the list, and either field may be null.
 */
package com.alnotro.travellingsalesman.model.requisition;

import java.util.List;

public class DbRequisitionResponse {
    private Integer count;
    private List<Requisitions> requisitions;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Requisitions> getRequisitions() {
        return requisitions;
    }

    public void setRequisitions(List<Requisitions> requisitions) {
        this.requisitions = requisitions;
    }

    @Override
    public String toString() {
        return "DbRequisitionResponse{" +
                "count=" + count +
                ", requisitions=" + requisitions +
                '}';
    }
}
