/*
 * Runs the app once against a local OperatorServer and prints the visible text of every screen it
 * reaches. First the server's port is saved in preferences and the permissions start-up asks for
 * are granted. Then StartUpActivtiy is built, RootActivity follows from the intent it starts, the
 * dialer service is connected by hand and each tab is printed. The settings screen that
 * RootActivity opened for a result is filled in, saved and returned, and the run ends once
 * SIPProvider reports registration.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.service.DialerServiceTest;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.OperatorServer;

/**
 * The start command (README), not one of the tests: the stand-in server, then the app from its
 * launcher with the permissions it asks granted, printing each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Manager.class})
public class AppStart {
    final Application app = RuntimeEnvironment.getApplication();
    // Dialogs already printed, so each appears once, under the first screen printed while it
    // shows.
    final Set<Dialog> printed = new HashSet<>();

    // Walks the view tree depth first: a hidden view's whole subtree is skipped, and only
    // non-empty TextView texts are added.
    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(" [").append(((TextView) view).getText()).append(']');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    void print(String screen, Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && printed.add(dialog)) texts(dialog.getWindow().getDecorView(), out.append("\n    dialog:"));
        }
        System.out.println("SCREEN " + screen + ":" + out);
    }

    @Test
    public void start() throws Exception {
        OperatorServer server = new OperatorServer(java.nio.file.Paths.get(OperatorServer.DATA_FILE));
        // Port 0 binds any free port; the one chosen is saved under server_port before any
        // activity starts.
        int port = server.start(0);
        System.out.println("Stand-in operator server on " + server.host() + ":" + port);
        app.getSharedPreferences("MobileDialer", 0).edit().putString("server_port", "" + port).commit();
        // What start-up asks, all allowed.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.GET_ACCOUNTS",
                "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO");

        print("StartUpActivtiy", Robolectric.buildActivity(StartUpActivtiy.class).setup().get());
        // Polls until StartUpActivtiy has started its next activity, whose intent then builds
        // RootActivity.
        DialerServiceTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        RootActivity root = Robolectric.buildActivity(RootActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServiceController<DialerService> service = Robolectric.buildService(DialerService.class).create();
        // The first recorded binding gets onServiceConnected by hand, with a null name and binder.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(null, null);
        print("RootActivity (splash)", root);

        DialerServiceTest.await(() -> root.findViewById(R.id.registration_status) != null);
        TabHost tabs = root.findViewById(android.R.id.tabhost);
        print("RootActivity (tabs, current " + tabs.getCurrentTabTag() + ")", root);
        // The tab that was current is saved here and set back after the loop walks every tab.
        int current = tabs.getCurrentTab();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            Activity tab = TabShadows.tab(root, i);
            print("  tab " + tabs.getCurrentTabTag() + ": " + tab.getClass().getSimpleName(), tab);
        }
        tabs.setCurrentTab(current);
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        print("SettingsActivity (" + settings.getStringExtra("started_from") + ")", screen);
        System.out.println("Entering the stand-in's account 1001 in the settings and pressing Save");
        ((TextView) screen.findViewById(R.id.settings_username)).setText("1001");
        ((TextView) screen.findViewById(R.id.settings_password)).setText("secret1");
        screen.findViewById(R.id.settings_save).performClick();
        print("SettingsActivity (saved)", screen);
        // The result code set by the saved settings screen is handed back to RootActivity by hand,
        // with no data.
        shadowOf(root).receiveResult(settings, shadowOf(screen).getResultCode(), null);
        DialerServiceTest.await(() -> SIPProvider.isRegistered);
        // Runs what registration posted to the main looper, so the last print shows its effect.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        print("RootActivity (registered)", root);
        service.destroy();
        server.stop();
    }
}
