/*
 * Carries a status string, an ApiMessage and a list of AppConfigurationData entries through plain
 * getters and setters, with no checks on any value.
 */
package com.alnotro.travellingsalesman.model;

import java.util.ArrayList;
import java.util.List;

public class AppConfigurationResponse {
    private String status;
    private ApiMessage messages;
    /**
     * Starts empty, so getData returns a non-null list unless setData is handed null.
     */
    private List<AppConfigurationData> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ApiMessage getMessages() {
        return messages;
    }

    public void setMessages(ApiMessage messages) {
        this.messages = messages;
    }

    public List<AppConfigurationData> getData() {
        return data;
    }

    public void setData(List<AppConfigurationData> data) {
        this.data = data;
    }
}
