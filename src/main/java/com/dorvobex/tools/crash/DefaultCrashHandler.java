/*
 * Logs the crash at debug level with its stack trace, then passes it on to the previously
 * installed default handler when one existed.
 */
package com.dorvobex.tools.crash;

import com.dorvobex.tools.log.LogUtils;

/**
 * 默认的CrashHandler
 */
public class DefaultCrashHandler extends BaseCrashHandler {

    private static final String TAG = DefaultCrashHandler.class.getSimpleName();

    @Override
    protected void handleException(Thread thread, Throwable ex) {
        LogUtils.debug(TAG, ex.toString(), ex);
        if (this.defaultHandler != null) {
            // 把捕获的异常交给系统处理
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

}
