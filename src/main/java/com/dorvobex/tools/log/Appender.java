/*
 * Appends log lines to per-level files, with subclasses choosing the directory and file name.
 * write returns early unless external storage is mounted writable and the content is non-empty.
 * Under a per-instance lock it then creates any missing directories and the file, appends the text
 * and a line break, and closes the writer.
 */
package com.dorvobex.tools.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志输出
 */
public abstract class Appender {
    private final static String TAG = Appender.class.getSimpleName();

    private Object lock = new Object();

    protected abstract String getLogDir();

    protected abstract String getLogFileName(Level level);

    protected void write(Level level, String content) {
        if (!com.dorvobex.tools.base.AppContext.getInstance().isExternalStorageWritable()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        
        // The lock serialises writes through this appender so lines from different threads don't
        // interleave.
        synchronized (this.lock) {
            BufferedWriter writer = null;
            try {
                File logdir = new File(this.getLogDir());
                if (!logdir.exists() || !logdir.isDirectory()) {
                    logdir.mkdirs();
                }

                // An empty name from the subclass skips the write; the finally block still runs,
                // with a null writer.
                String fileName = getLogFileName(level);

                if (TextUtils.isEmpty(fileName)) {
                    return;
                }

                File logfile = new File(fileName);
                if (!logfile.exists()) {
                    File tempdir = logfile.getParentFile();
                    if (!tempdir.exists()) {
                        tempdir.mkdirs();
                    }
                    logfile.createNewFile();
                }

                // The true flag opens the file in append mode, so earlier lines are kept. I/O
                // failures are logged and not rethrown.
                writer = new BufferedWriter(new FileWriter(fileName, true));
                writer.write(content, 0, content.length());
                writer.newLine();
            } catch (Exception e) {
                Log.e(TAG, "Write File Exception. ", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Close BufferWriter Exception. ", e);
                    }
                }
            }
        }
    }

}
