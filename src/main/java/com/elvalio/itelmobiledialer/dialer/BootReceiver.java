package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

/**
 * Starts the app with the phone (BOOT_COMPLETED) when the settings' "autostart" is on: the splash,
 * which starts the service.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).getInt("autostart", R.id.auto_start_no) == R.id.auto_start_yes) {
            context.startActivity(new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
