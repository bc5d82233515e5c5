/*
 * Holds an order API reply: a status string, an ApiMessage and an OrderApiResponseData payload.
 * The class declares no constructor, so the implicit one leaves all three null until the setters
 * fill them.
 */
package com.alnotro.travellingsalesman.model.order;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class OrderApiResponse {
    private String status;
    private ApiMessage messages;
    private OrderApiResponseData data;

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

    public OrderApiResponseData getData() {
        return data;
    }

    public void setData(OrderApiResponseData data) {
        this.data = data;
    }

}
