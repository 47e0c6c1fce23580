package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.SecureRandom;

import logging.AppLogger;

public final class ActivityHelper {
    private static final SecureRandom random = new SecureRandom();
    // The app's files folder, set at start-up.
    public static String basePath;
    private static Context appContext;

    // A non-negative random int.
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    // The app's theme without the window's action bar: the screens set their own Toolbar.
    public static void applyTheme(Activity activity) {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    // Start-up: the app-wide helpers get the application, and the screen the app's theme.
    public static void prepare(Activity activity) {
        applyDefaults(activity);
        applyTheme(activity);
    }

    // What every screen needs before its layout: the application context and the files folder.
    public static void applyDefaults(Activity activity) {
        appContext = activity.getApplicationContext();
        basePath = activity.getFilesDir().getAbsolutePath();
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
     * mode 0 is the check at start, 1 the one the service asks for.
     */
    public static void startUpdateCheck(Activity activity, int mode) {
        AppLogger.debug("Update check, mode " + mode);
    }
}
