package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    static void send(Context context, String action, String key) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(key, ""));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsServiceAsksOperatorCodeAndStops() {
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { sent.add(i); }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(DialerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ImageView image = splash.findViewById(R.id.background_image_view);
        assertEquals(R.drawable.splash_default, shadowOf(image.getDrawable()).getCreatedFromResId());

        send(app, "splash_intent", "get_operator");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("5678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5678", app.getSharedPreferences("MobileDialer", 0).getString("op_code", ""));
        assertTrue(sent.get(0).hasExtra("restart_sip_provider"));

        send(app, "splash_intent", "splash_stop");
        assertTrue(splash.isFinishing());
    }
}
