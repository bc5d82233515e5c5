/*
 * Holds one server reply about a requisition: a status string, an ApiMessage for messages and a
 * single Requisitions record as data, exposed through plain getters and setters and a toString
 * that prints all three parts.
 */
package com.alnotro.travellingsalesman.model.requisition;

import com.alnotro.travellingsalesman.model.ApiMessage;

@SuppressWarnings("unused")
public class RequisitionResponse {
    private String status;
    private ApiMessage messages;
    /**
     * The payload is one Requisitions record, not a collection of them.
     */
    private Requisitions data;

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

    public Requisitions getData() {
        return data;
    }

    public void setData(Requisitions data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RequisitionResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
