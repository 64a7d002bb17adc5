/*
 * Picks an image cache folder once in init: the external cache when storage is mounted or not
 * removable, otherwise the internal cache, and the files directory if that gave null, then creates
 * an image_cache child there; getCacheFile names files inside it by TUtil.digest of a key.
 */
package com.dorvobex.tools.cache;

import android.content.Context;
import android.os.Environment;

import com.dorvobex.tools.utils.TUtil;

import java.io.File;

public class AppInitializer {

    /**
     * Null until init runs, so call init before getCacheFile.
     */
    private static String cacheDir;

    public static void init(Context context) {
        File mCacheDir;
        // 获取图片缓存地址
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            mCacheDir = context.getExternalCacheDir();
        } else {
            mCacheDir = context.getCacheDir();
        }
        if (mCacheDir == null) {
            mCacheDir = context.getFilesDir();
        }
        mCacheDir = new File(mCacheDir, "image_cache");
        if (!mCacheDir.exists() && !mCacheDir.isDirectory()) {
            mCacheDir.mkdirs();
        }
        cacheDir = mCacheDir.getAbsolutePath();
    }


    public static File getCacheFile(String key) {
        return new File(cacheDir, TUtil.digest(key));
    }
}
