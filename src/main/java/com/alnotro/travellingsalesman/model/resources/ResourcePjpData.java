/*
 * Holds a count, a saved CSV location given either as a file path or as an Android Uri, and a map
 * from string keys to lists of Resource that Gson reads from the JSON key resource_pjp. Values
 * come in through the constructors or setters and go out through the getters, and nothing here
 * checks or links them.
 */
package com.alnotro.travellingsalesman.model.resources;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ResourcePjpData {
    private int count;
    private String savedCSVPath;
    private Uri savedCSVUri;
    @SerializedName("resource_pjp")
    private HashMap<String,List<Resource>> tspAllocatedResource;


    /**
     * Only this constructor creates the map; the path and Uri constructors leave it null, so
     * callers of getTspAllocatedResource must allow for null.
     */
    public ResourcePjpData() {
        tspAllocatedResource =new HashMap<>();
    }

    public ResourcePjpData(String savedCSVPath) {
        this.savedCSVPath=savedCSVPath;
    }

    public ResourcePjpData(Uri uri) {
        this.savedCSVUri=uri;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSavedCSVPath() {
        return savedCSVPath;
    }

    public void setSavedCSVPath(String savedCSVPath) {
        this.savedCSVPath = savedCSVPath;
    }

    public Uri getSavedCSVUri() {
        return savedCSVUri;
    }

    public void setSavedCSVUri(Uri savedCSVUri) {
        this.savedCSVUri = savedCSVUri;
    }

    public HashMap<String, List<Resource>> getTspAllocatedResource() {
        return tspAllocatedResource;
    }

    public void setTspAllocatedResource(HashMap<String, List<Resource>> tspAllocatedResource) {
        this.tspAllocatedResource = tspAllocatedResource;
    }

    @Override
    public String toString() {
        // The CSV path and Uri are not included in this text.
        return "ResourcePjpData{" +
                "count=" + count +
                ", tspAllocatedResource=" + tspAllocatedResource +
                '}';
    }
}
