/*
 * Handles a cancel of the dialog it is set on by calling exitApp on the activity given at
 * construction; the dialog itself is not used.
 */
package helpers;

import android.content.DialogInterface;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Without credentials the app cannot register: cancelling closes it.
 */
public final class CredentialCancelListener implements DialogInterface.OnCancelListener {
    final RootActivity activity;

    public CredentialCancelListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.exitApp();
    }
}
