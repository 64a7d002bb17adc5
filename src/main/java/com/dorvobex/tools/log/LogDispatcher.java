/*
 * Sends each error or debug message to logcat and, through append, a formatted line to the
 * appender that AbstractLogger holds. The two-argument forms pass a null throwable. Appended lines
 * hold a timestamp, the level, the tag and the text, with any stack trace on the lines after.
 */
package com.dorvobex.tools.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Writes every message to android.util.Log, and to the appender when its level is enabled.
 */
public class LogDispatcher extends AbstractLogger {

    public LogDispatcher(HashMap<String, Level> targetLevels, Appender appender) {
        super(targetLevels, appender);
    }

    public void error(String tag, String text) {
        error(tag, text, null);
    }

    public void error(String tag, String text, Throwable throwable) {
        // String.valueOf turns a null text into "null" for logcat.
        Log.e(tag, String.valueOf(text), throwable);
        append(Level.ERROR, tag, text, throwable);
    }

    public void debug(String tag, String text) {
        debug(tag, text, null);
    }

    public void debug(String tag, String text, Throwable throwable) {
        Log.d(tag, String.valueOf(text), throwable);
        append(Level.DEBUG, tag, text, throwable);
    }

    /**
     * A level is enabled when the configured levels hold it (an unknown entry counts as DEBUG).
     */
    private void append(Level level, String tag, String text, Throwable throwable) {
        // containsValue checks the map's values, not its keys, so a level is written whenever any
        // entry maps to it, whatever the tag.
        if (this.appender == null || !this.levels.containsValue(level)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A new formatter on each call, so concurrent callers share no SimpleDateFormat; the line
        // reads timestamp, space, level, slash, tag, colon and space, then the text.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append('/').append(tag).append(": ").append(text);
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        this.appender.write(level, sb.toString());
    }
}
