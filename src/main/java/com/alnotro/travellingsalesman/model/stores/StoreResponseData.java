/*
 * Read-only holder of a count and a Stores list; the list starts empty rather than null.
 */
package com.alnotro.travellingsalesman.model.stores;

import java.util.ArrayList;
import java.util.List;

public class StoreResponseData {
    private int count;
    private List<Stores> stores = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<Stores> getStores() {
        return stores;
    }
}
