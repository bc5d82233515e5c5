/*
 * Wraps one distributor-product API reply as a status string, an ApiMessage and a
 * DistributorProductData payload, with getters and setters. toString nests the payload's own
 * toString, so printing the reply prints the full category and product lists.
 */
package com.alnotro.travellingsalesman.model.product;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class DistributorProductResponse {

    private String status;
    private ApiMessage messages;
    /**
     * Has no default value and stays null until it is set.
     */
    private DistributorProductData data;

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

    public DistributorProductData getData() {
        return data;
    }

    public void setData(DistributorProductData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DistributorProductResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
