package helpers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Touching the tab brings its notification up to date; the tab itself still handles the touch.
 */
public final class RecentsTouchListener implements View.OnTouchListener {
    final RootActivity activity;

    public RecentsTouchListener(RootActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showTabNotification();
        }
        return false;
    }
}
