/*
 * Pairs a search string with its matching Resource list. The list starts empty, so getResourceList
 * returns null only after setResourceList(null).
 */
package com.alnotro.travellingsalesman.model.resources;

import java.util.ArrayList;

public class SearchResourceResponse {
    private String searchString;
    private ArrayList<Resource> resourceList = new ArrayList<>();

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public ArrayList<Resource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<Resource> resourceList) {
        this.resourceList = resourceList;
    }
}
