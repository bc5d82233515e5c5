/*
 * Holds the envelope of a survey question reply: a status string, an ApiMessage and the
 * SurveyResponseData payload, each read and written through a plain getter and setter.
 */
package com.alnotro.travellingsalesman.model.survey;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class SurveyQuestionResponse {

    private String status;
    private ApiMessage messages;
    private SurveyResponseData data;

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

    public SurveyResponseData getData() {
        return data;
    }

    public void setData(SurveyResponseData data) {
        this.data = data;
    }

    /**
     * Delegates to the toString of messages and data, and prints null for either when it is unset.
     */
    @Override
    public String toString() {
        return "SurveyQuestionResponse{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", data=" + data +
                '}';
    }
}
