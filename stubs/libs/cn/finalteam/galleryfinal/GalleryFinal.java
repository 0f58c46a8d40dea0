/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHandlerResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        open(requestCode, callback, false);
    }

    public static void openCamera(int requestCode, OnHandlerResultCallback callback) {
        open(requestCode, callback, true);
    }

    private static void open(int code, OnHandlerResultCallback resultCallback, boolean camera) {
        requestCode = code;
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.getContext(), PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_CAMERA, camera);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }

    static void onResult(List<PhotoInfo> resultList, String errorMsg) {
        if (callback == null) {
            return;
        }
        if (resultList != null) {
            callback.onHandlerSuccess(requestCode, resultList);
        } else {
            callback.onHandlerFailure(requestCode, errorMsg);
        }
    }

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }
}
