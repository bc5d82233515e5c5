/*
 * Wraps one API reply as a status string, an ApiMessage and an OutletDetail payload in data, all
 * filled through plain setters. Java serialization of it only succeeds if ApiMessage and
 * OutletDetail are Serializable too.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

import com.alnotro.travellingsalesman.model.ApiMessage;

import java.io.Serializable;

public class OutletDetailsResponse implements Serializable {
    private ApiMessage messages;
    private OutletDetail data;
    private String status;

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

    public OutletDetail getData() {
        return data;
    }

    public void setData(OutletDetail data) {
        this.data = data;
    }
}
