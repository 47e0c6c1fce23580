/*
 * Tests three screens under Robolectric: SettingsActivity loading and saving preferences,
 * MorePageActivity's banner and buttons, and InviteFriendsActivity's SMS and e-mail invites. Each
 * test builds its activity, works its views or dialogs, runs the main looper so posted work is
 * done, and checks the MobileDialer preferences, started intents or local broadcasts.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.topup.TopUpLogReportActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsMoreInviteTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app reads; Robolectric gives each test an empty one.
     */
    final SharedPreferences prefs = app.getSharedPreferences("MobileDialer", 0);

    @Test
    public void settingsShowSaveReturnToTheCredentialCheckAndOpenTheLink() {
        prefs.edit().putString("username", "1001").putString("op_code", "1234").commit();
        // started_from marks this as the root screen's credential check, which Save answers with
        // RESULT_OK.
        Intent start = new Intent(app, SettingsActivity.class).putExtra("started_from", "root_check_for_settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, start).setup().get();
        assertEquals("1001", ((TextView) settings.findViewById(R.id.settings_username)).getText().toString());
        // With no autostart saved, the no radio is the one checked.
        assertEquals(R.id.auto_start_no, ((RadioGroup) settings.findViewById(R.id.settings_autostart)).getCheckedRadioButtonId());

        ((TextView) settings.findViewById(R.id.settings_password)).setText("secret1");
        ((TextView) settings.findViewById(R.id.settings_pin)).setText("77");
        ((RadioGroup) settings.findViewById(R.id.settings_integrate)).check(R.id.integrate_native_yes);
        // Turns check-update off, which Save stores as check_update_automatically false.
        settings.findViewById(R.id.settings_check_update).performClick();
        // Save writes password, PIN and the chosen radio ids as ints, finishes with RESULT_OK and
        // opens Dexter's permission screen.
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals("secret1", prefs.getString("password", ""));
        assertEquals("77", prefs.getString("PIN", ""));
        assertEquals(R.id.integrate_native_yes, prefs.getInt("integratewithdialer", 0));
        assertEquals(R.id.auto_start_no, prefs.getInt("autostart", 0));
        assertFalse(prefs.getBoolean("check_update_automatically", true));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(com.karumi.dexter.DexterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        TextView link = settings.findViewById(R.id.settings_link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(settings.getString(R.string.settings_link_url), view.getDataString());
    }

    @Test
    public void moreShowsTheBannerOnceLoadedAndOpensTopUpAndInvite() {
        MorePageActivity more = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        // The ad view is visible before any load has finished.
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_ad_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Once idled, the ad load fails, and the first line logged under the MobileAds tag reports
        // onAdFailedToLoad.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").get(0).msg.startsWith("MobileAds.onAdFailedToLoad()"));
        more.findViewById(R.id.more_topup).performClick();
        more.findViewById(R.id.more_invite).performClick();
        // The latest start is handed back first, so the invite screen, clicked second, is read
        // before the top-up report.
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TopUpLogReportActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteSendsAnSmsOrAnEmailAndNothingForAnEmptyField() {
        List<Intent> sms = new ArrayList<>();
        // SMS invites arrive as local broadcasts on the dialer GUI action, not as started
        // activities, so they are collected here.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { sms.add(i); }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // Runs the work the screen posted during setup before its button is used.
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.invite_friend).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom area's first child is the one entry field both send buttons read.
        EditText text = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);

        // With the field empty neither the SMS button (positive) nor the e-mail button (neutral)
        // sends anything.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(sms.isEmpty());
        assertNull(shadowOf(invite).getNextStartedActivity());

        text.setText("5550001");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // to1 carries the number as a one-element array, and compose the sms_content text.
        assertArrayEquals(new String[]{"5550001"}, sms.get(0).getStringArrayExtra("to1"));
        assertEquals(invite.getString(R.string.sms_content), sms.get(0).getStringExtra("compose"));

        text.setText("ann@example.com");
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        // An address starts ACTION_SEND with the address, the subject and the body from the app's
        // strings.
        Intent mail = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(invite.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(invite.getString(R.string.email_content), mail.getStringExtra(Intent.EXTRA_TEXT));

        // After cancel, the next tap builds a new dialog instead of showing the old one.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        invite.findViewById(R.id.invite_friend).performClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    static void click(AlertDialog dialog, int button) {
        // An earlier click may have dismissed the dialog, so it is shown again first; the looper
        // then lets the button's handler finish.
        if (!dialog.isShowing()) dialog.show();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
