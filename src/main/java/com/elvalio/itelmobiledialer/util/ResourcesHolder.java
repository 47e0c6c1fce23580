/*
 * Holds the Resources of the last context passed to init; getResources returns null before any
 * init.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesHolder {

    private static Resources resources = null;

    public static Resources getResources() {
        return resources;
    }

    public static void init(Context context) {
        resources = context.getResources();
    }
}
