/*
 * When a dialog is cancelled, passes the captured dialer GUI to its static onDialogCancelled
 * handler. The dialog itself is never inspected.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class DialerCancelListener implements DialogInterface.OnCancelListener {
    final ITelMobileDialerGUI gui;

    DialerCancelListener(ITelMobileDialerGUI iTelMobileDialerGUI) {
        this.gui = iTelMobileDialerGUI;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ITelMobileDialerGUI.onDialogCancelled(this.gui);
    }
}
