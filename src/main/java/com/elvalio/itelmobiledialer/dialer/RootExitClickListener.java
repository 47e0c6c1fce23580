/*
 * On any dialog button, raises DialerService's restartRequested flag and then asks RootActivity to
 * restart the SIP provider. The button index is ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

import com.elvalio.itelmobiledialer.service.DialerService;

final class RootExitClickListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    RootExitClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialerService.restartRequested = true;
        activity.restartSipProvider();
    }
}
