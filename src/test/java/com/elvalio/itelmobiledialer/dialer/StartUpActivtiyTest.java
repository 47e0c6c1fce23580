/*
 * Tests StartUpActivtiy's permission flow through Dexter under Robolectric. Each test grants every
 * requested permission but at most one, then answers the denied one on Dexter's screen. The checks
 * cover asking again with a reason after a plain denial, offering the app settings after a
 * permanent one, and opening RootActivity and finishing once all are granted. The helpers run the
 * main looper so each step's posted work is done before the next.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivtiyTest {
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Grants what the manifest asks for, but one. */
    static void grantAllBut(String denied) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Reads every permission the package requests; an empty denied name grants them all.
        for (String permission : context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions) {
            if (!permission.equals(denied)) shadowOf(context).grantPermissions(permission);
        }
    }

    @Before
    public void freshDexter() throws Exception {
        // Dexter keeps a static instance across tests in one process; clearing it gives each test
        // a new one. RootActivityTest calls this too.
        java.lang.reflect.Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    StartUpActivtiy start(String denied) throws Exception {
        grantAllBut(denied);
        return Robolectric.buildActivity(StartUpActivtiy.class).setup().get();
    }

    /** Dexter's screen, opened by the request. */
    DexterActivity dexter() {
        ShadowLooper.idleMainLooper();
        // Fails unless the next start is Dexter's screen, which is then built from that intent.
        Intent intent = app.getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
    }

    /** Answers the system's prompt on Dexter's screen; askAgain false is a denial for good. */
    void answer(DexterActivity dexter, boolean granted, boolean askAgain) {
        // One queued start is consumed first so later reads see only what the answer causes.
        app.getNextStartedActivity();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        shadowOf(dexter.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], askAgain);
        // Only the first asked permission is answered: 0 when granted, -1 when denied.
        dexter.onRequestPermissionsResult(42, asked, new int[] {granted ? 0 : -1});
        ShadowLooper.idleMainLooper();
    }

    static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    void assertRootOpened(StartUpActivtiy activity) {
        assertEquals(RootActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allGrantedOpensRoot() throws Exception {
        StartUpActivtiy activity = start("");
        ShadowLooper.idleMainLooper();
        assertRootOpened(activity);
    }

    @Test
    public void deniedContactsAskedAgainWithReason() throws Exception {
        StartUpActivtiy activity = start("android.permission.READ_CONTACTS");
        // A denial that may be asked again reopens Dexter's screen with a dialog giving the
        // phonebook reason; its positive button asks again, and a grant opens RootActivity.
        answer(dexter(), false, true);
        DexterActivity dexter = dexter();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("We need access your phonebook"));
        click(AlertDialog.BUTTON_POSITIVE);
        answer(dexter, true, false);
        assertRootOpened(activity);
    }

    @Test
    public void contactsDeniedForGoodOfferSettingsAndCancelCloses() throws Exception {
        deniedForGoodOffersSettingsAndCancelCloses("android.permission.READ_CONTACTS");
    }

    @Test
    public void permanentDenialOffersSettingsAndCancelCloses() throws Exception {
        deniedForGoodOffersSettingsAndCancelCloses("android.permission.RECORD_AUDIO");
    }

    void deniedForGoodOffersSettingsAndCancelCloses(String denied) throws Exception {
        StartUpActivtiy activity = start(denied);
        answer(dexter(), false, false);
        // The positive button opens this package's details page in the system settings.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = app.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Back from the settings still denied: offered again, and cancel closes.
        shadowOf(activity).receiveResult(settings, 0, null);
        answer(dexter(), false, false);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
