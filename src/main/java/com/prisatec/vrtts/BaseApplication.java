/*
 * Application subclass that publishes itself through a static accessor and, at process start,
 * initializes Dexter and a Reservoir cache capped at three megabytes.
 */
package com.prisatec.vrtts;

import android.app.Application;

import com.anupcowkur.reservoir.Reservoir;
import com.karumi.dexter.Dexter;

public class BaseApplication extends Application {
    public static final long ONE_MB = 1048576;
    public static final long ONE_KB = 1024;
    /**
     * 3 × 1048576 = 3145728 bytes.
     */
    public static final long CACHE_DATA_MAX_SIZE = ONE_MB * 3;

    private static BaseApplication app;

    /**
     * Null until onCreate has run; LoginActivity.newIntent uses it as the Intent's context.
     */
    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Dexter.initialize(this);
        initReservoir();
    }

    private void initReservoir() {
        try {
            Reservoir.init(this, CACHE_DATA_MAX_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
