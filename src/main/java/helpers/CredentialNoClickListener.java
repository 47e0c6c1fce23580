/*
 * Handles a tap on the dialog button it is set on by calling exitApp on the activity it holds; the
 * dialog and the button are ignored.
 */
package helpers;

import android.content.DialogInterface;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Declining to enter the credentials closes the app.
 */
public final class CredentialNoClickListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    public CredentialNoClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.exitApp();
    }
}
