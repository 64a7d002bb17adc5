/*
 * Log level type with two fixed constants, DEBUG ranking below ERROR by numeric value, and a
 * case-insensitive parser.
 */
package com.dorvobex.tools.log;

/**
 * 日志级别
 */
public class Level {
	
    public static final Level ERROR = new Level(20000, "ERROR");
    public static final Level DEBUG = new Level(10000, "DEBUG");

    private int value;
    private String name;

    protected Level(int levelValue, String levelName) {
        this.value = levelValue;
        this.name = levelName;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Level) {
            Level level = (Level) o;
            result = (this.value == level.value);
        }
        return result;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Unknown or null input falls back to DEBUG.
     */
    public static Level parse(String levelStr) {
        return parse(levelStr, DEBUG);
    }

    /**
     * Uppercases the input before matching, so "error" gives ERROR; null, or any other text such
     * as "warn", returns defaultLevel.
     */
    public static Level parse(String levelStr, Level defaultLevel) {
        if (levelStr != null) {
            String s = levelStr.toUpperCase();
            if (s.equals("DEBUG")) {
                return DEBUG;
            }
            if (s.equals("ERROR")) {
                return ERROR;
            }
        }

        return defaultLevel;
    }
	
}
