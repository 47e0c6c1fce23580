/*
 * Keeps one app-private SharedPreferences named after the package and stores the IP fetch time in
 * it. init must run before saveIpFetchTime, and later init calls keep the first instance.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static SharedPreferences prefs = null;

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public static void saveIpFetchTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("IP_FETCH_TIME", time);
        editor.apply();
    }
}
