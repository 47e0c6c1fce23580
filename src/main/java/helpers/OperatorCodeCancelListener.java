package helpers;

import android.content.DialogInterface;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Without an operator code the app cannot work: cancelling closes it.
 */
public final class OperatorCodeCancelListener implements DialogInterface.OnCancelListener {
    final RootActivity activity;

    public OperatorCodeCancelListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.exitApp();
    }
}
