/*
 * Carries the reply to a location sync: a status string plus an ApiMessage, each set and read
 * through its own accessor, with toString printing both for logs.
 */
package com.alnotro.travellingsalesman.model.locationdata;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class LocationSyncResponse {
    private String status;
    private ApiMessage messages;

    /**
     * Both fields stay null until a setter fills them.
     */
    public LocationSyncResponse() {
    }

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

    @Override
    public String toString() {
        return "LocationSyncResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                '}';
    }
}
