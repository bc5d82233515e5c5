/*
 * Holds an API reply made of a status string, an ApiMessage and a ResourcePjpCSVData payload, with
 * plain accessors and a toString that prints all three.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class ResourcePjpCSVResponse {

    private String status;

    private ApiMessage  messages;

    private ResourcePjpCSVData data;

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

    public ResourcePjpCSVData getData() {
        return data;
    }

    public void setData(ResourcePjpCSVData data) {
        this.data = data;
    }

    /**
     * Prints messages and data through their own toString, so the detail shown depends on those
     * types; null fields print as null.
     */
    @Override
    public String toString() {
        return "ResourcePjpCSVResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
