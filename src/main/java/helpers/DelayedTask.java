package helpers;

import android.app.Activity;

/**
 * A screen's step run later on the handler; mode 0 closes the screen.
 */
public final class DelayedTask implements Runnable {
    final Activity activity;
    final int mode;

    public DelayedTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            activity.finish();
        }
    }
}
