/*
 * Shows short Toasts from a text or a string resource id; the overloads without a context use the
 * application context, so they work where no Activity is at hand.
 */
package com.prisatec.vrtts.utils;

import android.content.Context;
import android.widget.Toast;

import com.prisatec.vrtts.BaseApplication;

public class MTost {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }


    public static void show(String msg) {
        Toast.makeText(BaseApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int msgId) {
        Toast.makeText(BaseApplication.getApp(), msgId, Toast.LENGTH_SHORT).show();
    }


}
