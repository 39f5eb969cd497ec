/*
 * Picks the cache directory path: the external cache when external storage is mounted and the
 * system returns one, otherwise the internal cache.
 */
package com.obvadex.zkad.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirUtils {

    public static String getCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                return dir.getPath();
            }
        }
        return context.getCacheDir().getPath();
    }
}
