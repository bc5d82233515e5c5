/*
 * Callback contract that takes a value of type T and returns a value of the same type.
 */
package com.alnotro.travellingsalesman.interfaces;

public interface NetworkListener<T> {

    T onResponseReceive(T t);
}
