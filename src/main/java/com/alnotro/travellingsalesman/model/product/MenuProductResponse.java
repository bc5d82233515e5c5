/*
 * Wraps one menu-card API reply as a status string, an ApiMessage and a MenuProductData payload,
 * with getters and setters. toString embeds the payload's full toString, including its category
 * and product lists.
 */
package com.alnotro.travellingsalesman.model.product;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class MenuProductResponse {

    private String status;
    private ApiMessage messages;
    /**
     * Stays null until it is set, so a caller of getData should expect null when no payload was
     * supplied.
     */
    private MenuProductData data;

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

    public MenuProductData getData() {
        return data;
    }

    public void setData(MenuProductData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MenuProductResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
