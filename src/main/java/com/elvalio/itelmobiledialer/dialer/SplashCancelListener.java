/*
 * Cancelling the dialog finishes the splash screen activity, so backing out of the dialog closes
 * the whole screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {
    final SplashScreen screen;

    SplashCancelListener(final SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        screen.finish();
    }
}
