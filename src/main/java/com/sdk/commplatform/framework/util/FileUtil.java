/*
 * Static I/O helpers: closeStream closes any Closeable, logs an IOException and returns false
 * instead of throwing; getFilePath drops the last name component of a path, which SdkClassLoader
 * uses as its optimized-dex directory.
 */
package com.sdk.commplatform.framework.util;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtil {

    /**
     * tag
     */
    private static final String TAG = FileUtil.class.getSimpleName();

    public static boolean closeStream(Closeable stream) {
        boolean isSuccess = true;

        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "close stream error", e);
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
     * get the path of file
     *
     * @param filePath the full file path
     */
    public static String getFilePath(String filePath) {
        String path = null;

        // filePath must be non-null; "/data/x/a.dex" gives "/data/x", while "a.dex" (no separator)
        // gives null.
        int lastSeparatorIndex = filePath.lastIndexOf(File.separator);

        if (lastSeparatorIndex != -1) {
            path = filePath.substring(0, lastSeparatorIndex);
        }

        return path;
    }
}
