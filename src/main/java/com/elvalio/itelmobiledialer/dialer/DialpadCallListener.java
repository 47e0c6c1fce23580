/*
 * Click listener for the call button; ITelMobileDialerGUI.startCall ignores a blank number and
 * otherwise broadcasts a startcall intent.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

/**
 * The call button.
 */
final class DialpadCallListener implements View.OnClickListener {
    final ITelMobileDialerGUI gui;

    DialpadCallListener(ITelMobileDialerGUI iTelMobileDialerGUI) {
        this.gui = iTelMobileDialerGUI;
    }

    @Override
    public final void onClick(View view) {
        ITelMobileDialerGUI.startCall(gui);
    }
}
