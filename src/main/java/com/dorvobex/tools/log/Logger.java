/*
 * Singleton that reads the comma-separated log level string from AppContext once, maps each
 * uppercased entry to a parsed Level, and forwards every error and debug call to a LogDispatcher
 * built with those levels and a FileAppender.
 */
package com.dorvobex.tools.log;

import java.util.HashMap;

/**
 * 日志类
 */
public class Logger {

    private static Logger instance;

    private HashMap<String, Level> levels;
    private Appender appender;
    private LogDispatcher dispatcher;

    private Logger() {
        // Splitting an empty level string yields one empty entry, which Level.parse turns into
        // DEBUG under the key ""; "debug,error" yields the keys DEBUG and ERROR.
        String[] strArray = com.dorvobex.tools.base.AppContext.getInstance().getLogLevel().split(",");
        this.levels = new HashMap<String, Level>();

        for (String s : strArray) {
            levels.put(s.toUpperCase(), Level.parse(s.toUpperCase()));
        }

        this.appender = new FileAppender();
        this.dispatcher = new LogDispatcher(this.levels, this.appender);
    }

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void error(String tag, String text) {
        this.dispatcher.error(tag, text);
    }

    public void error(String tag, String text, Throwable throwable) {
        this.dispatcher.error(tag, text, throwable);
    }

    public void debug(String tag, String text) {
        this.dispatcher.debug(tag, text);
    }

    public void debug(String tag, String text, Throwable throwable) {
        this.dispatcher.debug(tag, text, throwable);
    }

}
