/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

/**
 * The picker's options. Edit, rotate and crop are not rebuilt, so these are taken and not used.
 */
public class FunctionConfig {

    public static class Builder {

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
