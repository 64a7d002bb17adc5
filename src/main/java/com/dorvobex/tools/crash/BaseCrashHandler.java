/*
 * Base uncaught-exception handler that remembers whichever default handler was installed when it
 * was constructed and routes each crash to the subclass's handleException.
 */
package com.dorvobex.tools.crash;

/**
 * CrashHandler基类
 */
public abstract class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    protected Thread.UncaughtExceptionHandler defaultHandler;

    protected BaseCrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(thread, ex);
    }

    protected abstract void handleException(Thread thread, Throwable ex);

}
