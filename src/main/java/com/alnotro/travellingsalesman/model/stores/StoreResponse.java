/*
 * Carries a status, an ApiMessage and a StoreResponseData payload for a store reply; unlike the
 * other response types here it has no toString override, so printing it gives Object's default
 * text.
 */
package com.alnotro.travellingsalesman.model.stores;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class StoreResponse {
    private String status;
    private ApiMessage messages;
    private StoreResponseData data;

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

    public StoreResponseData getData() {
        return data;
    }

    public void setData(StoreResponseData data) {
        this.data = data;
    }

}
