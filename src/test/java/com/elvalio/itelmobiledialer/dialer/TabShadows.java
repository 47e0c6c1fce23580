package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/** The host's part of TabActivity: the real TabHost and TabSpec, and tab activities built as Android would. */
public final class TabShadows {
    public static final Class<?>[] ALL = {Host.class, Spec.class, Manager.class};

    /** Selects tab index as a touch would, and gives that tab's activity. */
    public static Activity tab(TabActivity root, int index) {
        TabHost tabs = root.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        return ((Manager) Shadow.extract(root.getLocalActivityManager())).activities.get(tabs.getCurrentTabTag());
    }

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
        @RealObject
        LocalActivityManager real;

        final Map<String, ActivityController<?>> tabs = new HashMap<>();
        ActivityController<?> shown;

        /** As Android does: the shown tab's activity is paused, the new one resumed (created once). */
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (shown != null) shown.pause();
            if (!activities.containsKey(id)) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> tab = Robolectric.buildActivity(cls, intent);
                // As Android's LocalActivityManager: the tab's parent is the TabActivity.
                Shadows.shadowOf(tab.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
                tabs.put(id, tab.setup());
                activities.put(id, tab.get());
            } else tabs.get(id).resume();
            shown = tabs.get(id);
            return activities.get(id).getWindow();
        }
    }
}
