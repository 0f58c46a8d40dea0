/*
 * Stand-in for Reservoir (com.anupcowkur.reservoir), which no registry here serves: a small disk
 * cache with only the members that this app calls.
 */
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {

    void onSuccess(T object);

    void onFailure(Exception e);
}
