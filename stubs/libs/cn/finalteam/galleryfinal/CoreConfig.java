/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The image loader, theme, function settings, scroll pausing and animation switch are taken
     * for the picker's own grid, which this stand-in does not show.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
