/*
 * Pairs a count with a list of Resources. Nothing here ties the count to the list's size, so
 * callers set both.
 */
package com.alnotro.travellingsalesman.model.resources;

import java.util.ArrayList;
import java.util.List;

public class DbResourceResponse {
    private int count;
    private List<Resource> resources = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }
}
