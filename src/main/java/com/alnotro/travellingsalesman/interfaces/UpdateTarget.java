package com.alnotro.travellingsalesman.interfaces;

public interface UpdateTarget {

    /**
     * @param  salesRevenue is the data used to update the current revenue.
     */
    void updateTarget(int salesRevenue);

}
