/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

/**
 * Pauses image loading while the picker's grid scrolls or flings, as asked, and resumes it when
 * the grid stops.
 */
public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public abstract void resume();

    public abstract void pause();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            resume();
        } else if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && pauseOnFling)) {
            pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
