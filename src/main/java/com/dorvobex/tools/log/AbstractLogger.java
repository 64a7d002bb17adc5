/*
 * Base logger holding an appender and a private copy of the given level map, unaffected by later
 * changes to that map.
 */
package com.dorvobex.tools.log;

import java.util.HashMap;

/**
 * 抽象日志记录器
 */
public abstract class AbstractLogger {

    protected HashMap<String, Level> levels = new HashMap<String, Level>();
    protected Appender appender;

    protected AbstractLogger(HashMap<String, Level> targetLevels, Appender appender) {
        this.levels.putAll(targetLevels);
        this.appender = appender;
    }

}
