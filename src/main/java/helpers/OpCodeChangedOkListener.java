package helpers;

import android.content.DialogInterface;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * The operator code changed: the app starts again with it.
 */
public final class OpCodeChangedOkListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    public OpCodeChangedOkListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RootActivity.restartApp(activity);
    }
}
