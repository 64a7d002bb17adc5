/*
 * Whole-file text helpers working on paths. readFile reads through IoUtils and reports any failure
 * as an empty string, writeFile encodes with TUtil and lets write errors reach the caller, and
 * deleteFile removes a plain file or empty directory.
 */
package com.dorvobex.tools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写
 */
public class FileUtils {

    /**
     * UTF-8 content of the file; "" when it is missing or unreadable.
     */
    public static String readFile(String path) {
        InputStream is = null;
        try {
            File file = new File(path);
            // Directories and missing paths both give "".
            if (!file.isFile()) {
                return "";
            }
            is = new FileInputStream(file);
            return IoUtils.readString(is);
        } catch (IOException e) {
            return "";
        } finally {
            // closeQuietly accepts the null left when the stream was never opened.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Replaces the file's content with the UTF-8 text.
     */
    public static void writeFile(String path, String content) throws IOException {
        OutputStream os = null;
        try {
            // FileOutputStream creates the file or truncates an existing one; a missing parent
            // directory makes it throw.
            os = new FileOutputStream(path);
            os.write(TUtil.stringToBytes(content));
            os.flush();
        } finally {
            // Errors from closing are dropped, while errors from writing still propagate.
            IoUtils.closeQuietly(os);
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // false for a missing path or a failed delete; File.delete removes a directory only if it
        // is empty.
        return file.exists() && file.delete();
    }
}
