/*
 * Wraps the reply to a store creation as a status string, an ApiMessage and a Stores payload, each
 * with a plain getter and setter.
 */
package com.alnotro.travellingsalesman.model.stores;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class StoreCreationResponse {
    private String status;
    private ApiMessage messages;
    private Stores data;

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
     * Returns null until setData is called or the field is filled, as it has no default.
     */
    public Stores getData() {
        return data;
    }

    public void setData(Stores data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StoreCreationResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
