package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/** The host's part of TabActivity: the real TabHost and TabSpec, and tab activities built as Android would. */
public final class TabShadows {
    public static final Class<?>[] ALL = {Host.class, Spec.class, Manager.class};

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        /** The tabs' activities by tab id. */
        public final Map<String, Activity> activities = new HashMap<>();

        final Map<String, ActivityController<?>> tabs = new HashMap<>();
        ActivityController<?> shown;

        /** As Android does: the shown tab's activity is paused, the new one resumed (created once). */
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (shown != null) shown.pause();
            if (!activities.containsKey(id)) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                tabs.put(id, Robolectric.buildActivity(cls, intent).setup());
                activities.put(id, tabs.get(id).get());
            } else tabs.get(id).resume();
            shown = tabs.get(id);
            return activities.get(id).getWindow();
        }
    }
}
