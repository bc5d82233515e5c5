/*
 * Wraps a whole API reply: a status string, an ApiMessage and the BeneficiaryInfo payload. None of
 * the fields is annotated, so each field name is also its JSON key.
 */
package com.alnotro.travellingsalesman.model.benificery;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class BeneficiaryResponse {

    private String status;

    private ApiMessage messages;

    /**
     * This stays null when the reply has no data key, so check it before reading the payload.
     */
    private BeneficiaryInfo data;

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

    public BeneficiaryInfo getData() {
        return data;
    }

    public void setData(BeneficiaryInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BeneficiaryResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }

}
