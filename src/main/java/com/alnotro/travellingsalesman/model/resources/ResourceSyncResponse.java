/*
 * Wraps one resource sync reply as a status string, an ApiMessage and a ResourceResponseData
 * payload, each held in a field with a plain getter and setter.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class ResourceSyncResponse {

    private String status;
    private ApiMessage messages;
    private ResourceResponseData data;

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

    public ResourceResponseData getData() {
        return data;
    }

    public void setData(ResourceResponseData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Quotes only the status and uses the toString of ApiMessage and ResourceResponseData for
        // the remaining parts.
        return "ResourceSyncResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
