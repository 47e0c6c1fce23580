package taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TaskExecutor's delegate: posts to the main thread's looper, and runs background work on a small
 * pool.
 */
public final class DefaultTaskExecutor {
    private final ExecutorService background = Executors.newFixedThreadPool(2);
    private volatile Handler mainHandler;

    public void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
