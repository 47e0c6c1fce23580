/*
 * Lazily creates one shared TaskExecutor, which hands runnables to a DefaultTaskExecutor to run on
 * the main thread or in the background. The static Executor forwards every execute call to the
 * main thread through getInstance, so it can be passed wherever a plain Executor is expected.
 */
package taskexecutor;

import android.os.Looper;

import com.elvalio.itelmobiledialer.util.AbstractTaskExecutor;

import java.util.concurrent.Executor;

public final class TaskExecutor extends AbstractTaskExecutor {
    private static volatile TaskExecutor instance;
    private static final Executor executor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            TaskExecutor.getInstance().postToMainThread(runnable);
        }
    };
    private DefaultTaskExecutor delegate = new DefaultTaskExecutor();

    private TaskExecutor() {
    }

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * Uses double-checked locking. The volatile field makes a fully built instance visible to
     * other threads, and the second null check inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public final void postToMainThread(Runnable runnable) {
        this.delegate.runOnMainThread(runnable);
    }

    public final boolean isMainThread() {
        // Compares the calling thread with the main looper's thread, so the calling thread needs
        // no Looper of its own.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToBackground(Runnable runnable) {
        this.delegate.runInBackground(runnable);
    }
}
