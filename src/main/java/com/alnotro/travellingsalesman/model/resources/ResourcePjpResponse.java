/*
 * Wraps one resource allocation reply as a status string, an ApiMessage and a ResourcePjpData
 * payload, each read and written through a plain getter and setter.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class ResourcePjpResponse {
    private String status;
    private ApiMessage messages;
    private ResourcePjpData data;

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

    /**
     * Returns null until setData is called or the field is filled, since no field here has a
     * default.
     */
    public ResourcePjpData getData() {
        return data;
    }

    public void setData(ResourcePjpData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResourcePjpResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
