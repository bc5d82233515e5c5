/*
 * Pairs a status string with an ApiMessage as a response object with plain getters and setters;
 * unlike StoreProductInfo, it has no database or JSON key annotations.
 */
package com.alnotro.travellingsalesman.model.product;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class StoreProductQtyResponse {


    private String status;

    private ApiMessage messages;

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
        return "StoreProductQtyResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                '}';
    }
}
