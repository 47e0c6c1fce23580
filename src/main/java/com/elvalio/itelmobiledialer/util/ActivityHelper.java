package com.elvalio.itelmobiledialer.util;

import android.app.Activity;

import java.security.SecureRandom;

public final class ActivityHelper {
    private static final SecureRandom random = new SecureRandom();
    // The app's files folder, set at start-up.
    public static String basePath;

    // A non-negative random int.
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    // The app's theme without the window's action bar: the screens set their own Toolbar.
    public static void applyTheme(Activity activity) {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }
}
