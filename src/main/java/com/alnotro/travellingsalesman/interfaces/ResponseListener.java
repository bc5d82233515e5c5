/*
 * Callback pair where onResponseReceive delivers a T result and onError delivers an integer code
 * with a message.
 */
package com.alnotro.travellingsalesman.interfaces;

public interface ResponseListener<T> {

    void onResponseReceive(T t);

    void onError(int errorCode, String errorMessage);
}
