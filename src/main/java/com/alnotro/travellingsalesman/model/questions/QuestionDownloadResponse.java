/*
 * Gson target for the whole question download reply: a "status" string, a "messages" object and
 * the "data" block that holds the questions. It has no constructor, so any key missing from the
 * JSON leaves its field null.
 */
package com.alnotro.travellingsalesman.model.questions;

import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.ApiMessage;

public class QuestionDownloadResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("messages")
    private ApiMessage messages;

    @SerializedName("data")
    private QuestionDownloadData data;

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

    public QuestionDownloadData getData() {
        return data;
    }

    public void setData(QuestionDownloadData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuestionDownloadResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
