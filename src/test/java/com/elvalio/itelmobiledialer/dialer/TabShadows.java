package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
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

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!activities.containsKey(id)) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.put(id, Robolectric.buildActivity(cls, intent).setup().get());
            }
            return activities.get(id).getWindow();
        }
    }
}
