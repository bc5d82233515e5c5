/*
 * Pairs a search string with the Stores that matched it. The list starts as an empty ArrayList,
 * and setStoreList swaps in whatever list is passed.
 */
package com.alnotro.travellingsalesman.model.stores;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreResponse {
    private String searchString;
    private List<Stores> storeList = new ArrayList<>();

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public List<Stores> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<Stores> storeList) {
        this.storeList = storeList;
    }
}
