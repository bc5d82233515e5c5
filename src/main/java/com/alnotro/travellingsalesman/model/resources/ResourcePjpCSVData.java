/*
 * Gson maps two JSON names onto the PJP base path and its CSV file-name list, and the URL and
 * file-name getters compute their results from those two fields on each call.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResourcePjpCSVData {
    @SerializedName("resource_pjp_url")
    private String resourcePjpUrl;
    @SerializedName("file_csv")
    private ArrayList<String> fileCSV;
    private String resourcePjpCSVUrl;
    private String fileName;

    public String getResourcePjpUrl() {
        return resourcePjpUrl;
    }

    public void setResourcePjpUrl(String resourcePjpUrl) {
        this.resourcePjpUrl = resourcePjpUrl;
    }

    public ArrayList<String> getFileCSV() {
        return fileCSV;
    }

    public void setFileCSV(ArrayList<String> fileCSV) {
        this.fileCSV = fileCSV;
    }

    public String getResourcePjpCSVUrl() {
        // Needs the base path and a non-empty list, else returns empty. Example: "/files/" and
        // "a.csv" give "files/a.csv".
        if (resourcePjpUrl != null && fileCSV != null && !fileCSV.isEmpty()) {
            return resourcePjpUrl.replaceFirst("^/", "") + fileCSV.get(0);
        }
        return "";
    }

    public void setResourcePjpCSVUrl(String resourcePjpCSVUrl) {
        this.resourcePjpCSVUrl = resourcePjpCSVUrl;
    }

    public String getFileName() {
        // Only the first list entry is used; a null or empty list yields the fixed default name.
        if (fileCSV != null && !fileCSV.isEmpty()) {
            return fileCSV.get(0);
        }
        return "Pjp.csv";
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This prints the stored resourcePjpCSVUrl field, not the value its getter derives.
     */
    @Override
    public String toString() {
        return "ResourcePjpCSVData{" +
                "resourcePjpUrl='" + resourcePjpUrl + '\'' +
                ", fileCSV=" + fileCSV +
                ", resourcePjpCSVUrl='" + resourcePjpCSVUrl + '\'' +
                '}';
    }
}
