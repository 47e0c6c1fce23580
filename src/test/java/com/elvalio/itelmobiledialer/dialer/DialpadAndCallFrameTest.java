/*
 * Drives the dialpad and the in-call screen against a local OperatorServer. setUp records every
 * extra of each dialer broadcast into sent, so tests can assert what would reach the service.
 * startRegistered starts the server and DialerService, then waits until SIPProvider is registered.
 * Static state the tests change is set in setUp or reset in tearDown: SIPProvider.callState, the
 * first-launch flag, RootActivity.splashPending and ContactCache.photoUris. key and number reach
 * into ITelMobileDialerGUI's keypad and number field.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elvalio.itelmobiledialer.service.DialerServiceTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookActivity;
import com.elvalio.itelmobiledialer.service.CommonDataLoaderService;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.service.DialerServiceTest;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CallState;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import contacts.ContactCache;
import database.ContactRepository;
import standin.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class DialpadAndCallFrameTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each broadcast extra becomes key=value, in arrival order; a value that is not a String is
     * recorded as null.
     */
    final List<String> sent = new ArrayList<>();
    OperatorServer server;
    ServiceController<DialerService> service;
    ActivityController<RootActivity> root;

    @Before
    public void setUp() throws Exception {
        // A fresh LocalBroadcastManager: receivers that earlier tests left registered in the
        // process-wide one would answer this test's broadcasts too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Keeps the first-launch dialog away unless a test asks for it, and starts every test with
        // no call in progress.
        ITelMobileDialerGUI.firstLaunch = false;
        SIPProvider.callState = CallState.READY;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                for (String key : i.getExtras().keySet()) sent.add(key + "=" + i.getStringExtra(key));
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
    }

    @After
    public void tearDown() {
        // Each of these is null when the test never started it.
        if (service != null) service.destroy();
        if (server != null) server.stop();
        // Its receiver would otherwise stay registered with the process-wide LocalBroadcastManager.
        if (root != null) root.destroy();
        // One test clears splashPending, so it is set back to true for the next.
        RootActivity.splashPending = true;
        // The photo test fills this static cache; clearing it keeps its entries out of other
        // tests.
        ContactCache.photoUris.clear();
    }

    void startRegistered() throws Exception {
        server = new OperatorServer(Paths.get(OperatorServer.DATA_FILE));
        // The server takes a free port. That port and the 1001 account are saved before the
        // service is created, so it registers with them.
        app.getSharedPreferences("MobileDialer", 0).edit().putString("server_port", "" + server.start(0))
                .putString("op_code", "1234").putString("username", "1001").putString("password", "secret1").commit();
        // Cleared first, so the wait below sees this service's registration rather than a flag
        // left by an earlier test.
        SIPProvider.isRegistered = false;
        service = Robolectric.buildService(DialerService.class).create();
        await(() -> SIPProvider.isRegistered);
    }

    static View key(ITelMobileDialerGUI gui, char c) {
        // The keypad's children follow the order of this string, so '*' is child 9, '0' child 10
        // and '#' child 11. A character not in the string gives index -1, and getChildAt returns
        // null.
        return ((ViewGroup) gui.findViewById(R.id.dialpadKeys)).getChildAt("123456789*0#".indexOf(c));
    }

    static String number(ITelMobileDialerGUI gui) {
        return gui.numberField.getText().toString();
    }

    @Test
    public void keysTypeAndPlayTonesLongZeroIsPlusDeleteAndEmptyNumberStartsNoCall() {
        ITelMobileDialerGUI gui = Robolectric.buildActivity(ITelMobileDialerGUI.class).setup().get();
        key(gui, '5').performClick();
        // A long click on 0 types a plus sign instead of a digit, yet still plays tone 0, as the
        // tone list shows.
        key(gui, '0').performLongClick();
        key(gui, '*').performClick();
        key(gui, '#').performClick();
        assertEquals("5+*#", number(gui));
        List<Integer> tones = new ArrayList<>();
        ShadowToneGenerator.getPlayedTones().forEach(t -> tones.add(t.type()));
        // One DTMF tone per key, in order; 10 and 11 are ToneGenerator's star and pound tones.
        assertEquals(List.of(5, 0, 10, 11), tones);
        // Five presses for four characters: the extra press on an empty field leaves it empty
        // without error.
        for (int i = 0; i < 5; i++) gui.findViewById(R.id.deleteButton).performClick();
        assertEquals("", number(gui));
        // An empty number sends no broadcast and opens no call screen.
        gui.findViewById(R.id.callButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sent.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Manager.class})
    public void callButtonCallsAndOpensCallScreenThenKeysSendDigits() throws Exception {
        startRegistered();
        // Binding to DialerService is answered with a plain Binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DialerService.class), new Binder());
        // Skips the splash so the tabs are set up at once; tab 2 is the dialpad.
        RootActivity.splashPending = false;
        root = Robolectric.buildActivity(RootActivity.class).setup();
        ITelMobileDialerGUI gui = (ITelMobileDialerGUI) TabShadows.tab(root.get(), 2);
        for (char c : "5550100".toCharArray()) key(gui, c).performClick();
        gui.findViewById(R.id.callButton).performClick();
        ShadowLooper.idleMainLooper();
        // The call button broadcasts the typed number under startcall.
        assertTrue(sent.contains("startcall=5550100"));
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        // Exactly one CallFrameGUIActivity start appears among all recorded starts, so the call
        // screen is not opened twice.
        assertEquals(1, java.util.Collections.frequency(started, CallFrameGUIActivity.class.getName()));
        await(() -> SIPProvider.callState == CallState.CONNECTED);
        key(gui, '7').performClick();
        String call = SIPProvider.getInstance().callId;
        // Once connected, a key press also sends its digit; the server logs it with the account
        // and call id.
        await(() -> server.log.contains("DIGITS 1001 " + call + " 7"));
    }

    @Test
    public void callsFromRecentsAndContactsOpenCallScreenWithGainsTogglesAndHangUp() throws Exception {
        startRegistered();
        ContactRepository.getInstance(app).insertCall("5550100", CallLog.Calls.OUTGOING_TYPE);
        ListView recents = Robolectric.buildActivity(CallLogActivity.class).setup().get().findViewById(R.id.calllog_list);
        // Row 0 is a day header, so row 1 is the call just inserted.
        shadowOf(recents).performItemClick(1);
        ShadowLooper.idleMainLooper();
        ActivityController<CallFrameGUIActivity> controller = Robolectric.buildActivity(CallFrameGUIActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> SIPProvider.callState == CallState.CONNECTED);
        // Advances the main looper by a second, so work the screen scheduled in that time has run
        // before its text is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        CallFrameGUIActivity frame = controller.get();
        assertEquals("Connected", frame.stateText.getText().toString());
        // Each gain is the bar's progress plus one: progress 4 gives 5 and progress 9 gives 10,
        // both in SIPProvider and in the labels.
        frame.orgGainBar.setProgress(4);
        frame.terGainBar.setProgress(9);
        assertEquals(5, SIPProvider.getInstance().orgVoiceGain);
        assertEquals(10, SIPProvider.getInstance().terVoiceGain);
        assertEquals("5", frame.orgGainText.getText().toString());
        assertEquals("10", frame.terGainText.getText().toString());

        AudioManager audio = app.getSystemService(AudioManager.class);
        frame.muteToggle.performClick();
        frame.speakerToggle.performClick();
        frame.bluetoothToggle.performClick();
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn() && audio.isBluetoothScoOn());
        // Hold also mutes the voice-call stream. Leaving hold unmutes both the stream and the
        // microphone, because mute has by then been pressed twice.
        frame.holdToggle.performClick();
        frame.muteToggle.performClick();
        // still on hold: the microphone stays off
        assertTrue(audio.isMicrophoneMute() && audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
        frame.holdToggle.performClick();
        assertFalse(audio.isMicrophoneMute() || audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));

        String call = SIPProvider.getInstance().callId;
        // Hanging up finishes the screen and returns the call state to READY at once; the server
        // sees the disconnect later.
        frame.findViewById(R.id.hangUpButton).performClick();
        assertTrue(frame.isFinishing());
        assertEquals(CallState.READY, SIPProvider.callState);
        await(() -> server.log.contains("DISCONNECT 1001 " + call));
        controller.destroy();
        // After destroy, the running flag is cleared and the speaker and Bluetooth routes are off.
        assertFalse(CallFrameGUIActivity.running || audio.isSpeakerphoneOn() || audio.isBluetoothScoOn());

        Robolectric.setupContentProvider(DialerServiceTest.Contacts.class, ContactsContract.AUTHORITY);
        DialerServiceTest.Contacts.rows.clear();
        // The phone book lists Bob as 555-0102, and the call goes to 5550102 with the separator
        // dropped.
        DialerServiceTest.Contacts.rows.add(new String[]{"555-0102", "Bob", null, null});
        ListView contacts = Robolectric.buildActivity(PhoneBookActivity.class).setup().get().findViewById(R.id.phonebook_list);
        shadowOf(contacts).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(CallFrameGUIActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Answered before the test ends: no INVITE is left to resend to the next test's server.
        await(() -> SIPProvider.callState == CallState.CONNECTED);
        assertEquals("5550102", SIPProvider.getInstance().remoteNumber);
    }

    @Test
    public void callScreenClosesWhenTheCallEnds() {
        // A screen opened while ringing shows Ringing…. Once the state turns READY, it finishes
        // itself within a second of main-looper time.
        SIPProvider.callState = CallState.RINGING;
        CallFrameGUIActivity frame = Robolectric.buildActivity(CallFrameGUIActivity.class).setup().get();
        assertEquals("Ringing…", frame.stateText.getText().toString());
        SIPProvider.callState = CallState.READY;
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(frame.isFinishing());
    }

    ImageView photoOf(String number) {
        // Sets the caller's number, opens a call screen, and returns its image view once posted
        // main-looper work has run.
        SIPProvider.getInstance().remoteNumber = number;
        CallFrameGUIActivity frame = Robolectric.buildActivity(CallFrameGUIActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return frame.contactImageView;
    }

    @Test
    public void callersPhotoFromPhoneBookElseContactCacheElsePlaceholder() throws Exception {
        SIPProvider.callState = CallState.CONNECTED;
        Robolectric.setupContentProvider(DialerServiceTest.Contacts.class, ContactsContract.AUTHORITY);
        DialerServiceTest.Contacts.rows.clear();
        DialerServiceTest.Contacts.rows.add(new String[]{"5550101", "Ann", null, "content://photos/ann"});
        DialerServiceTest.Contacts.rows.add(new String[]{"+44 20 7946 0018", "Bob", null, "content://cache/bob"});
        // startCommand runs the loader service, which fills ContactCache.photoUris from the
        // contacts provider; the wait ends when both rows are cached.
        Robolectric.buildService(CommonDataLoaderService.class).create().startCommand(0, 1);
        await(() -> ContactCache.photoUris.size() == 2);
        for (String photo : new String[]{"content://photos/ann", "content://cache/bob"}) {
            // Empty streams for both photo URIs, so the image view can open them.
            shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(photo), new java.io.ByteArrayInputStream(new byte[0]));
        }
        // A stale cache entry for Ann's number; the first check shows the phone-book photo still
        // wins.
        ContactCache.photoUris.put("5550101", "content://cache/old");
        assertEquals(Uri.parse("content://photos/ann"), ReflectionHelpers.getField(photoOf("5550101"), "mUri"));
        // The listed number has spaces and the call's number has none, yet Bob's photo is found.
        assertEquals(Uri.parse("content://cache/bob"), ReflectionHelpers.getField(photoOf("+442079460018"), "mUri"));
        // A number in neither source falls back to the placeholder drawable.
        assertEquals(R.drawable.contact_placeholder, shadowOf(photoOf("5550103").getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstLaunchDialogSavesCodeAndRestartsOrIsCancelled() {
        SharedPreferences prefs = app.getSharedPreferences("MobileDialer", 0);
        prefs.edit().putString("op_code", "1234").commit();
        ITelMobileDialerGUI.firstLaunch = true;
        Robolectric.buildActivity(ITelMobileDialerGUI.class).setup();
        // The first-launch dialog is the latest one shown. Saving a new code stores it, broadcasts
        // restart_sip_provider with an empty value, and clears first_launch in both the static
        // field and the preferences.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.opcode)).setText("5678");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5678", prefs.getString("op_code", ""));
        assertTrue(sent.contains("restart_sip_provider="));
        assertFalse(ITelMobileDialerGUI.firstLaunch || prefs.getBoolean("first_launch", true));

        // cancelled: the saved code stays, no restart, and the dialog does not come again
        ITelMobileDialerGUI.firstLaunch = true;
        // Both flags are set again so the dialog shows a second time.
        prefs.edit().putBoolean("first_launch", true).commit();
        sent.clear();
        Robolectric.buildActivity(ITelMobileDialerGUI.class).setup();
        // Cancelling keeps the stored code and sends nothing, but still clears both flags.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("5678", prefs.getString("op_code", ""));
        assertTrue(sent.isEmpty());
        assertFalse(ITelMobileDialerGUI.firstLaunch || prefs.getBoolean("first_launch", true));
    }
}
