/*
 * Opens the system Wi-Fi settings screen and then runs refreshAfterWifiSettings at once. Because
 * startActivity does not wait, the refresh happens before the user returns from settings.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;

final class RootWifiSettingsClickListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    RootWifiSettingsClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        RootActivity.refreshAfterWifiSettings(activity);
    }
}
