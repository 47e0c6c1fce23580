/*
 * Saves the op code typed on the splash screen under the op_code preference. It then broadcasts,
 * within the app, a request carrying the restart_sip_provider extra.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class SplashOpCodeDialogClickListener implements DialogInterface.OnClickListener {
    final SplashScreen splashScreen;
    final EditText editText;

    SplashOpCodeDialogClickListener(SplashScreen splashScreen, EditText editText) {
        this.splashScreen = splashScreen;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String opCode = editText.getText().toString();
        // commit completes the write before the broadcast below is sent.
        splashScreen.prefs.edit().putString("op_code", opCode).commit();
        // The broadcast is sent while holding the SplashScreen monitor, so it cannot run at the
        // same time as other code synchronised on that activity.
        synchronized (splashScreen) {
            Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
            intent.putExtra("restart_sip_provider", "");
            LocalBroadcastManager.getInstance(splashScreen).sendBroadcast(intent);
        }
    }
}
