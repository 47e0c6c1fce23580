package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.security.SecureRandom;

import logging.AppLogger;

public final class ActivityHelper {
    private static final SecureRandom random = new SecureRandom();
    private static Context appContext;

    // A non-negative random int.
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    // The app's theme without the window's action bar: the screens set their own Toolbar.
    public static void applyTheme(Activity activity) {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    // A notification of the given channel (created from API 26 on, named by its string).
    @SuppressWarnings("deprecation")
    public static Notification.Builder notificationBuilder(Context context, String channel, int name) {
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(channel, context.getString(name), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, channel);
    }

    // Start-up: the app-wide helpers get the application, and the screen the app's theme.
    public static void prepare(Activity activity) {
        applyDefaults(activity);
        applyTheme(activity);
    }

    // What every screen, and the service, needs first: the application context.
    public static void applyDefaults(Context context) {
        appContext = context.getApplicationContext();
        AppContext.init(appContext);
        ResourcesHolder.init(appContext);
        PreferenceStore.init(appContext);
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        if (appContext == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * mode 0 is the check at start, 1 the one the service asks for (which also says when the app is
     * up to date). Offers the version the operator's settings name when it is newer than the app's.
     */
    public static void startUpdateCheck(Activity activity, int mode) {
        String latest = SIPProvider.getStunInfo().latestVersion;
        String current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error(e);
            return;
        }
        if (compareVersions(latest, current) > 0) {
            new AlertDialog.Builder(activity).setTitle(R.string.update_title)
                    .setMessage(activity.getString(R.string.update_message, latest))
                    .setPositiveButton(R.string.update_button, new UpdateClickListener(activity))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (mode == 1) {
            Toast.makeText(activity, R.string.up_to_date, Toast.LENGTH_LONG).show();
        }
    }

    // Dotted versions part by part; an empty one is the oldest.
    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i].trim()) : 0) - (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
