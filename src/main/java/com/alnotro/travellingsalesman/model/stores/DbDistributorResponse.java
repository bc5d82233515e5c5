/*
 * Holds a count and a list of Stores. The list starts empty, and the count is set on its own
 * rather than taken from the list's size.
 */
package com.alnotro.travellingsalesman.model.stores;

import java.util.ArrayList;

public class DbDistributorResponse {
    private int count;
    private ArrayList<Stores> stores = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Stores> getStores() {
        return stores;
    }

    public void setStores(ArrayList<Stores> stores) {
        this.stores = stores;
    }
}
