/*
 * Downloads a URL into a cache file chosen by AppInitializer.getCacheFile, and reads and writes
 * local files. getFile returns that cached file when it is non-empty and otherwise calls download,
 * which streams the HTTP body into the same file and deletes it when the transfer throws. readText
 * and writeBytes work on any path on their own. Streams are closed through IoUtils.closeQuietly in
 * finally blocks.
 */
package com.dorvobex.tools.utils;

import com.dorvobex.tools.cache.AppInitializer;
import com.dorvobex.tools.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载与读取；下载的文件存放在缓存目录，以url的摘要命名
 */
public class TextFileUtil {

    private static final String TAG = TextFileUtil.class.getSimpleName();

    /**
     * Creates missing parent directories first so FileOutputStream can open a new path; an
     * existing file is truncated and overwritten, and write errors reach the caller.
     */
    public static void writeBytes(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Downloads url into its cache file, replacing an earlier copy; null when the download fails.
     */
    public static File download(String url) {
        File file = AppInitializer.getCacheFile(url);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 20 s (20 * 1000 ms), so a stalled server ends in an IOException
            // caught below rather than a call that hangs.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();
            // Any status other than 200 returns null before the cache file is opened, so an
            // earlier copy is left as it was in this case.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            IoUtils.copy(in, out);
            return file;
        } catch (IOException e) {
            LogUtils.debug(TAG, e.toString(), e);
            // The output is closed here so the partly written file can be deleted on the next
            // line.
            IoUtils.closeQuietly(out);
            file.delete();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The cached copy of url, downloaded first when there is none; a failed download leaves it
     * missing.
     */
    public static File getFile(String url) {
        File file = AppInitializer.getCacheFile(url);
        // An empty file counts as absent, so a zero-length leftover causes a fresh download.
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        // The result of download is not used; the same File is returned either way, so callers
        // must check exists() or length() themselves.
        download(url);
        return file;
    }

    /**
     * The file's text in the given charset; null when it cannot be read.
     */
    public static String readText(String path, String charset) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            IoUtils.copy(is, bos);
            // The whole file is buffered in memory before decoding; an unknown charset name throws
            // UnsupportedEncodingException, which is an IOException, so it also yields null.
            return bos.toString(charset);
        } catch (IOException e) {
            LogUtils.debug(TAG, e.toString(), e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }
}
