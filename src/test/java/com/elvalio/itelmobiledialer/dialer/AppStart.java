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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import standin.OperatorServer;

/**
 * The start command (README), not one of the tests: the stand-in server, then the app from its
 * launcher with every permission granted, printing each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Manager.class})
public class AppStart {
    final Application app = RuntimeEnvironment.getApplication();
    final Set<Dialog> printed = new HashSet<>();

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
        int port = server.start(0);
        System.out.println("Stand-in operator server on " + server.host() + ":" + port);
        app.getSharedPreferences("MobileDialer", 0).edit().putString("server_port", "" + port).commit();
        StartUpActivtiyTest.grantAllBut("");

        print("StartUpActivtiy", Robolectric.buildActivity(StartUpActivtiy.class).setup().get());
        DialerServiceTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RootActivity root = controller.get();
        ServiceController<DialerService> service = Robolectric.buildService(DialerService.class).create();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(null, null);
        print("RootActivity (splash)", root);

        DialerServiceTest.await(() -> root.findViewById(R.id.registration_status) != null);
        print("RootActivity (tabs, current " + ((TabHost) root.findViewById(android.R.id.tabhost)).getCurrentTabTag() + ")", root);
        for (Map.Entry<String, Activity> tab : ((TabShadows.Manager) Shadow.extract(root.getLocalActivityManager())).activities.entrySet()) {
            print("  tab " + tab.getKey() + ": " + tab.getValue().getClass().getSimpleName(), tab.getValue());
        }
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        print("SettingsActivity (" + settings.getStringExtra("started_from") + ")", Robolectric.buildActivity(SettingsActivity.class, settings).setup().get());
        System.out.println("Saving the stand-in's account 1001 in the settings");
        app.getSharedPreferences("MobileDialer", 0).edit().putString("username", "1001").putString("password", "secret1").commit();
        shadowOf(root).receiveResult(settings, Activity.RESULT_OK, null);
        DialerServiceTest.await(() -> SIPProvider.isRegistered);
        controller.pause().resume();
        print("RootActivity (registered)", root);
        service.destroy();
        server.stop();
    }
}
