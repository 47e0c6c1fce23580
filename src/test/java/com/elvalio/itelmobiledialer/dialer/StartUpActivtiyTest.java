package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivtiyTest {
    static final String[] ALL = {"android.permission.POST_NOTIFICATIONS", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.GET_ACCOUNTS",
            "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO"};
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Dexter keeps its request state in a static: a fresh one for each test.
        java.lang.reflect.Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    ActivityController<StartUpActivtiy> start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        ActivityController<StartUpActivtiy> controller = Robolectric.buildActivity(StartUpActivtiy.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Dexter's screen, which the request opened. */
    DexterActivity dexter() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
    }

    /** Answers the system's permission prompt on Dexter's screen. */
    void answer(DexterActivity dexter, boolean granted, boolean askAgain) {
        shadowOf(app).getNextStartedActivity(); // the system's prompt
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(42, asked, results);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allGrantedOpensRootAndCloses() {
        StartUpActivtiy activity = start(ALL).get();
        assertEquals(RootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactsDeniedAskAgainThenGrantedOpensRoot() {
        StartUpActivtiy activity = start(Arrays.copyOfRange(ALL, 0, 3)).get();
        shadowOf(app).grantPermissions(Arrays.copyOfRange(ALL, 4, ALL.length));
        answer(dexter(), false, true);
        // Asked again, with the reason first.
        DexterActivity dexter = dexter();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().startsWith("We need access your phonebook"));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        answer(dexter, true, false);
        assertEquals(RootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permanentDenialOffersSettingsAndCancelCloses() {
        StartUpActivtiy activity = start(Arrays.copyOfRange(ALL, 0, ALL.length - 1)).get();
        answer(dexter(), false, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Back from the settings, still denied for good: the offer again, whose cancel closes.
        shadowOf(activity).receiveResult(settings, 0, null);
        ShadowLooper.idleMainLooper();
        answer(dexter(), false, false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
