/*
 * Builds a Gson with GsonBuilder's default settings.
 */
package com.prisatec.vrtts.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonBuilderUtil {

    public static Gson create() {
        return new GsonBuilder().create();
    }
}
