/*
 * Prepares files under the app's external-storage folder: makeDir creates a directory path when it
 * is absent, and copyFromAssetsToSdcard streams a packaged asset into a destination file in 8 KB
 * chunks, leaving an existing file alone unless told to overwrite it.
 */
package com.prisatec.vrtts.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The app's folder on external storage; the speech models are copied there.
     */
    public static final String APP_DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vrtts";

    public static File makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders, so a nested path needs one call.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies an asset to dest, unless dest is there and isCover is false. A missing asset is
     * logged.
     */
    public static void copyFromAssetsToSdcard(Context context, boolean isCover, String source, String dest) {
        File file = new File(dest);
        // With isCover false an existing file is kept, so repeated calls copy only the first time.
        if (!isCover && file.exists()) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(source);
            // FileOutputStream creates or truncates dest but not its folder, which must already
            // exist, for example through makeDir.
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int size;
            while ((size = is.read(buffer)) > 0) {
                os.write(buffer, 0, size);
            }
        } catch (IOException e) {
            // Any IOException, a missing asset included, is only logged, so the caller gets no
            // sign that the copy failed.
            Loger.w("copyFromAssetsToSdcard " + source + ": " + e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
