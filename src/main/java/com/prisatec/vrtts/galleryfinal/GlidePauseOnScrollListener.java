/*
 * Links the gallery's scroll pausing to Glide: pause and resume stop and restart Glide's requests
 * for the whole app.
 */
package com.prisatec.vrtts.galleryfinal;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.bumptech.glide.Glide;
import com.prisatec.vrtts.BaseApplication;

/**
 * Pauses and resumes Glide's loading as the gallery scrolls.
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        // The application context ties the pause to no single activity.
        Glide.with(BaseApplication.getApp()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(BaseApplication.getApp()).pauseRequests();
    }
}
