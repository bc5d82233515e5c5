package com.alnotro.travellingsalesman;

import com.alnotro.travellingsalesman.interfaces.ResponseListener;

/**
 * Records what a task or web-service handler reported to its ResponseListener
 */
public class Outcome<T> implements ResponseListener<T> {

    public T value;
    public Integer errorCode;
    public String errorMessage;
    /**
     * volatile, so a report made on another thread is seen by the polling loop. done is written
     * last, so value and error are visible once it is.
     */
    private volatile boolean done;

    @Override
    public void onResponseReceive(T t) {
        value = t;
        done = true;
    }

    @Override
    public void onError(int code, String message) {
        errorCode = code;
        errorMessage = message;
        done = true;
    }

    /**
     * Waits for the report (background work and network responses arrive on the main looper)
     */
    public Outcome<T> await() {
        AppTestCase.waitFor(() -> done);
        return this;
    }
}
