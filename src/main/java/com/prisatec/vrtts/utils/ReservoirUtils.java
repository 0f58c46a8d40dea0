package com.prisatec.vrtts.utils;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;

import java.lang.reflect.Type;

/**
 * The presenters' cache of their last good answers, kept by Reservoir.
 */
public class ReservoirUtils {

    private static ReservoirUtils reservoirUtils;

    public static ReservoirUtils getInstance() {
        if (reservoirUtils == null) {
            reservoirUtils = new ReservoirUtils();
        }
        return reservoirUtils;
    }

    private ReservoirUtils() {

    }

    /**
     * Replaces what is cached under the key.
     */
    public void refresh(String key, Object object) {
        try {
            Reservoir.put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives onSuccess(null) when nothing is cached under the key, onFailure when the cache can't
     * be read.
     */
    public <T> void get(String key, Type type, ReservoirGetCallback<T> callback) {
        T object;
        try {
            object = Reservoir.contains(key) ? Reservoir.<T>get(key, type) : null;
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(object);
    }

    /**
     * Null when nothing is cached under the key.
     */
    public <T> T get(String key, Class<T> clazz) {
        try {
            return Reservoir.contains(key) ? Reservoir.get(key, clazz) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
