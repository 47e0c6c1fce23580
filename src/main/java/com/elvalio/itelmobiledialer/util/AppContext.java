/*
 * Static holder for a Context used to look up strings; getString returns an empty string before
 * init or after clear.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;

public final class AppContext {

    private static Context appContext = null;

    public static String getString(int resId) {
        return appContext != null ? appContext.getString(resId) : "";
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void clear() {
        appContext = null;
    }
}
