/*
 * Stream helpers: closing without throwing, copying in 8 KB chunks and reading a whole stream as
 * UTF-8 text through copy. None of them close the streams they read or write.
 */
package com.dorvobex.tools.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; other exceptions from close still propagate.
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text; the stream is left open.
     */
    public static String readString(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(is, bos);
        // Decoding happens after all bytes are collected, so a multi-byte character split across
        // two reads still decodes correctly.
        return bos.toString("UTF-8");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at the end; the loop keeps going for any other count.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }
}
