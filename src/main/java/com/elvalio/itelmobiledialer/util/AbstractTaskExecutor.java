/*
 * Posts work to the main thread or to a background thread, and tells whether the caller is on the
 * main one.
 */
package com.elvalio.itelmobiledialer.util;

public abstract class AbstractTaskExecutor {
    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToBackground(Runnable runnable);
}
