/*
 * Holds a plain message text and a boxed status code, each with a getter and setter.
 */
package com.alnotro.travellingsalesman.model;

public class ApiMessage {
    private String simple_message;
    private Integer status_code;

    public String getSimple_message() {
        return simple_message;
    }

    public void setSimple_message(String simple_message) {
        this.simple_message = simple_message;
    }

    public Integer getStatus_code() {
        return status_code;
    }

    public void setStatus_code(Integer status_code) {
        this.status_code = status_code;
    }

    /**
     * status_code prints as "null" when it was never set, since it is an Integer, not an int.
     */
    @Override
    public String toString() {
        return "ApiMessage{" +
                "simple_message='" + simple_message + '\'' +
                ", status_code=" + status_code +
                '}';
    }
}
