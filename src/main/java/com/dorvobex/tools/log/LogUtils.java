package com.dorvobex.tools.log;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * 输出Error信息
     *
     * @param tag
     * @param text
     */
    public static void error(String tag, String text) {
        // The first call to any of these methods builds the Logger and its file appender.
        Logger.getInstance().error(tag, text);
    }

    /**
     * 输出Error信息
     *
     * @param tag
     * @param text
     * @param throwable
     */
    public static void error(String tag, String text, Throwable throwable) {
        Logger.getInstance().error(tag, text, throwable);
    }

    /**
     * 输出Debug信息
     *
     * @param tag
     * @param text
     */
    public static void debug(String tag, String text) {
        Logger.getInstance().debug(tag, text);
    }

    /**
     * 输出Debug信息
     *
     * @param tag
     * @param text
     * @param throwable
     */
    public static void debug(String tag, String text, Throwable throwable) {
        Logger.getInstance().debug(tag, text, throwable);
    }

}
