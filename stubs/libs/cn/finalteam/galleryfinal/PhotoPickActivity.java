/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Asks the platform for an image (gallery) or a photo (camera) and hands the file's path back.
 */
public class PhotoPickActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            // No EXTRA_OUTPUT: the camera can't write into this app's cache, so it hands back a
            // small Bitmap in the result's "data" extra, which onActivityResult saves.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            finishWith(null, "没有可用的图片应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            finishWith(null, "已取消");
            return;
        }
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        try {
            if (data != null && data.getData() != null) {
                copy(data.getData(), photoFile);
            } else if (photo != null) {
                OutputStream os = new FileOutputStream(photoFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
            }
        } catch (IOException e) {
            finishWith(null, "读取图片失败");
            return;
        }
        if (photoFile.exists()) {
            finishWith(photoFile.getAbsolutePath(), null);
        } else {
            finishWith(null, "没有得到图片");
        }
    }

    private void copy(Uri uri, File dest) throws IOException {
        InputStream is = getContentResolver().openInputStream(uri);
        OutputStream os = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            os.close();
            is.close();
        }
    }

    private void finishWith(String path, String errorMsg) {
        GalleryFinal.onResult(path == null ? null : Collections.singletonList(new PhotoInfo(path)), errorMsg);
        finish();
    }
}
