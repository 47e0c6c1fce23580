/*
 * Drives DialerService end to end against a local OperatorServer on loopback UDP. Contacts is a
 * read-only phone-book provider whose rows each test fills in. setUp gives the app the server's
 * port and the account 1001. tests then push GUI broadcasts, phone broadcasts or raw packets from
 * a second account, 1002, and poll with await until the service's threads have acted. Results are
 * read from the server's log and presence map, SIPProvider's static fields, the started
 * activities, the call log and the notifications. start must come before any step that needs the
 * service, and tearDown destroys it and stops the server.
 */
package com.elvalio.itelmobiledialer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CallState;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import database.ContactRepository;
import standin.OperatorServer;
import standin.Packets;
import support.Args;

@RunWith(RobolectricTestRunner.class)
public class DialerServiceTest {
    /** The phone book: rows of number, name, thumbnail, photo. */
    public static final class Contacts extends ContentProvider {
        /**
         * Static so that every provider instance Robolectric creates reads the same rows. Other
         * test classes fill it too, so each test clears it before use.
         */
        public static final List<String[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored. A phone_lookup URI returns only rows
         * whose number equals its last path segment exactly, and any other URI returns all rows.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name", "photo_thumb_uri", "photo_uri"});
            for (String[] row : rows) {
                if (!uri.getPath().contains("phone_lookup") || row[0].equals(uri.getLastPathSegment())) cursor.addRow(row);
            }
            return cursor;
        }
        /**
         * Nothing can be written: insert gives null and delete and update report 0 rows.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Replaced in each setUp and stopped in tearDown.
     */
    OperatorServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in a test that never calls start, and tearDown then skips destroying the service.
     */
    ServiceController<DialerService> controller;
    DialerService service;
    /**
     * Each splash_intent extra as "key=value". An empty string value gives entries such as
     * "splash_stop=".
     */
    final List<String> screens = new ArrayList<>();

    /**
     * Polls for up to 12 seconds, running the main looper's pending work on each pass and sleeping
     * 20 ms so background threads can progress. The condition is checked before the deadline, so a
     * condition that is already true passes immediately, and a miss fails as the assertion "timed
     * out".
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 12000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Server, preferences and SIPProvider's statics are reset here because they outlive a test.
     */
    @Before
    public void setUp() throws Exception {
        // A fresh LocalBroadcastManager: receivers that earlier tests left registered in the
        // process-wide one would answer this test's broadcasts too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Built from its data file, which holds the accounts the tests use, 1001 with secret1 and
        // 1002 with secret2.
        server = new OperatorServer(Paths.get(OperatorServer.DATA_FILE));
        // start(0) returns the port the server took, and that port is stored as server_port so the
        // service reaches this server.
        app.getSharedPreferences("MobileDialer", 0).edit().putString("server_port", "" + server.start(0))
                .putString("op_code", "1234").putString("username", "1001").putString("password", "secret1").commit();
        // SIPProvider's state is static, so an earlier test could leave it registered or mid-call.
        SIPProvider.isRegistered = false;
        SIPProvider.callState = CallState.READY;
        Contacts.rows.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Registered after the fresh LocalBroadcastManager is installed, so it hears only this
        // test's broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                for (String key : i.getExtras().keySet()) screens.add(key + "=" + i.getStringExtra(key));
            }
        }, new IntentFilter("splash_intent"));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    void start() throws Exception {
        // Only onCreate runs, with no start command.
        controller = Robolectric.buildService(DialerService.class).create();
        service = controller.get();
    }

    void startRegistered() throws Exception {
        start();
        // Returns once SIPProvider reports registration with the server.
        await(() -> SIPProvider.isRegistered);
    }

    /**
     * Sends what the GUI would, either one String or a String[] under key. "sendsms" also gets the
     * recipients as "to1" and the text "Hi" as "compose". Idling the main looper at the end lets
     * the service's receiver act before the caller asserts.
     */
    void gui(String key, Object value) {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        if (value instanceof String[]) intent.putExtra(key, (String[]) value); else intent.putExtra(key, (String) value);
        if (key.equals("sendsms")) intent.putExtra("to1", (String[]) value).putExtra("compose", "Hi");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * For example, count("REGISTER") counts every logged registration request, whatever follows
     * the prefix.
     */
    long count(String prefix) {
        return server.log.stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    public void loadsOperatorSettingsOrAsksForThem() throws Exception {
        start();
        // With a network present, start loads the operator settings and announces the operator's
        // name and the end of the splash screen.
        await(() -> screens.contains("operator_name=Demo Telecom") && screens.contains("splash_stop="));
        // The settings are saved under a name that ends with op_code 1234.
        assertTrue(app.getFileStreamPath("STUN_INFO_1234").exists());
        assertTrue(SIPProvider.getStunInfo().VOIP);

        // With the network country set to kp, a restart brings up DialogActivity with the refusal
        // message.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kp");
        gui("restart_sip_provider", "");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Calls are not allowed from your country.", dialog.getStringExtra("KEY_DIALOG_MESSAGE"));

        // With no active network, a restart reports the network as unavailable instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        gui("restart_sip_provider", "");
        await(() -> screens.contains("newtork_unavialble="));
    }

    @Test
    public void networkChangeReloadsStunInfoAndRegistersAgain() throws Exception {
        // Started without a network and nothing loaded: the network coming back loads and registers.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Saved so that the network can be restored later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SIPProvider.isEnabled = false;
        start();
        await(() -> screens.contains("newtork_unavialble="));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A system broadcast, not a local one, as the connectivity receiver expects.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> SIPProvider.isRegistered && screens.contains("splash_stop="));
        // Overwrites the saved settings with a different operator name that points at the same
        // server, so the next connectivity change must read the file again.
        try (FileOutputStream out = app.openFileOutput("STUN_INFO_1234", 0)) {
            out.write(("voip=true\nname=Other Net\nsignalingHost=127.0.0.1\nsignalingPort=" + server.getPort()).getBytes());
        }
        long registers = count("REGISTER");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for exactly two more REGISTER lines after the change, and checks that the name
        // read from the file is now in use.
        await(() -> count("REGISTER") == registers + 2 && SIPProvider.isRegistered);
        assertEquals("Other Net", SIPProvider.getStunInfo().operatorName);
    }

    @Test
    public void phoneBookSyncSubscribesAndUnsubscribesPresence() throws Exception {
        startRegistered();
        // The dash in "555-0001" is dropped, so the subscription is for "5550001".
        Contacts.rows.add(new String[]{"555-0001", "Ann", null, null});
        Contacts.rows.add(new String[]{"5550002", "Bob", null, null});
        // The change notification starts a sync. Both numbers are sent in one PRESENCE_LIST, and
        // the server records them under account 1001.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        await(() -> Set.of("5550001", "5550002").equals(server.presence.get("1001")) && count("PRESENCE_LIST") == 1);
        assertTrue(service.presenceManager.isSubscribed("5550001"));

        // Removing Ann and syncing again sends a second list that unsubscribes 5550001 with a
        // leading "-".
        Contacts.rows.remove(0);
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        await(() -> count("PRESENCE_LIST") == 2);
        assertEquals(Set.of("5550002"), server.presence.get("1001"));
        assertTrue(server.log.contains("PRESENCE_LIST 1001 -5550001"));
        assertFalse(service.presenceManager.isSubscribed("5550001"));
    }

    @Test
    public void outgoingCallIsAnsweredTakesDigitsHangsUpAndTimesOut() throws Exception {
        // Before the service runs, the phone's own dialer keeps the number.
        assertEquals("5550100", dialInPhone(R.id.integrate_native_yes));
        startRegistered();
        // Once registered with integration on, the app takes the call and clears the result, then
        // places it through the server.
        assertNull(dialInPhone(R.id.integrate_native_yes));
        await(() -> SIPProvider.callState == CallState.CONNECTED);
        // The call is logged as outgoing.
        assertEquals("5550100 " + CallLog.Calls.OUTGOING_TYPE, lastCall());
        String call = service.sipProvider.callId;
        // Sends digits "12" and hangs up. hangUp sets READY at once, and the server logs DIGITS
        // and DISCONNECT with the same call id.
        service.sendDigits("12");
        service.sipProvider.hangUp();
        assertEquals(CallState.READY, SIPProvider.callState);
        await(() -> server.log.contains("DISCONNECT 1001 " + call) && server.log.contains("DIGITS 1001 " + call + " 12"));
        assertEquals(1, count("INVITE 1001 5550100"));
        // With integration off, the number is left to the phone again.
        assertEquals("5550100", dialInPhone(R.id.integrate_native_no));

        // The server stops answering, so the INVITE is sent 6 times in all before the call gives
        // up and the state returns to READY.
        server.silent = true;
        gui("startcall", "5550200");
        assertEquals(CallState.CALLING, SIPProvider.callState);
        await(() -> SIPProvider.callState == CallState.READY);
        assertEquals(6, count("INVITE 1001 5550200"));
    }

    /** A packet of account 1002, signed for the nonce. */
    static byte[] of1002(String nonce, int type, Object... fields) {
        List<Object> all = new ArrayList<>(List.of(SIPProvider.USER, "1002", SIPProvider.KEY, standin.Accounts.md5(nonce + "1002secret2"), SIPProvider.NONCE, nonce));
        all.addAll(List.of(fields));
        return Packets.build(type, all.toArray());
    }

    /** 1002 calls 1001: the call screen the service opened. */
    Activity ring(DatagramSocket caller, String nonce, String call) throws Exception {
        assertEquals(SIPProvider.RINGING, ask(caller, of1002(nonce, SIPProvider.INVITE, SIPProvider.NUMBER, "1001", SIPProvider.CALL_ID, call)).type);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CallState.INCOMING, SIPProvider.callState);
        return Robolectric.buildActivity(CallFrameGUIActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void incomingCallOpensCallScreenToAnswerOrRefuseAndAMissedOneNotifies() throws Exception {
        startRegistered();
        try (DatagramSocket caller = new DatagramSocket()) {
            // A reply that doesn't arrive within 5 seconds makes receive throw, so the test fails
            // rather than hanging.
            caller.setSoTimeout(5000);
            // A first auth request with an empty nonce draws a nonce. A second request carrying
            // that nonce registers 1002.
            String nonce = ask(caller, Args.buildAuthRequest("1002", "secret2", "")).get(SIPProvider.NONCE);
            assertEquals(SIPProvider.REGISTERED, ask(caller, Args.buildAuthRequest("1002", "secret2", nonce)).type);
            Activity frame = ring(caller, nonce, "c1");
            assertEquals("1002", ((TextView) frame.findViewById(R.id.phoneNumber)).getText().toString());
            View answer = frame.findViewById(R.id.answerButton);
            assertEquals(View.VISIBLE, answer.getVisibility());
            // Answering sends ANSWERED to the caller, and the server logs ACCEPT for c1.
            answer.performClick();
            assertEquals(SIPProvider.ANSWERED, receive(caller).type);
            await(() -> SIPProvider.callState == CallState.CONNECTED);
            // Advances the looper a second so that the screen's delayed update hides the answer
            // button.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.GONE, answer.getVisibility());
            assertTrue(server.log.contains("ACCEPT 1001 c1"));
            assertEquals("1002 " + CallLog.Calls.INCOMING_TYPE, lastCall());
            frame.findViewById(R.id.hangUpButton).performClick();
            // Hang-up on the screen reaches the caller as DISCONNECT.
            assertEquals(SIPProvider.DISCONNECT, receive(caller).type);

            // Refused with hang-up; then the caller gives up before an answer: a missed call.
            ring(caller, nonce, "c2").findViewById(R.id.hangUpButton).performClick();
            // The refused call c2 also reaches the caller as DISCONNECT.
            assertEquals(SIPProvider.DISCONNECT, receive(caller).type);
            // c3 is never answered. The caller's DISCONNECT leaves it logged as missed, with
            // exactly one notification.
            ring(caller, nonce, "c3");
            ask(caller, of1002(nonce, SIPProvider.DISCONNECT, SIPProvider.CALL_ID, "c3"));
            await(() -> SIPProvider.callState == CallState.READY);
            assertEquals("1002 " + CallLog.Calls.MISSED_TYPE, lastCall());
            List<Notification> missed = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, missed.size());
            // Tapping the notification opens RootActivity with the "missed" extra.
            Intent recents = shadowOf(missed.get(0).contentIntent).getSavedIntent();
            assertEquals(RootActivity.class.getName(), recents.getComponent().getClassName());
            assertTrue(recents.hasExtra("missed"));
        }
    }

    /** 5550100 in the phone's dialer: the number it calls, null if the app took it. */
    String dialInPhone(int integrate) {
        // The app reads the integration choice from preferences, here one of the two button ids.
        app.getSharedPreferences("MobileDialer", 0).edit().putInt("integratewithdialer", integrate).commit();
        String[] number = new String[1];
        // The ordered broadcast starts with "5550100" as result data. The final receiver reads
        // whatever result the app's receiver left, which is null when the app takes the call.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { number[0] = getResultData(); }
        }, null, 0, "5550100", null);
        // Delivers the broadcast to each receiver before the result is read.
        ShadowLooper.idleMainLooper();
        return number[0];
    }

    /** The newest entry of the recents: number and type. */
    String lastCall() {
        // Columns are looked up by name, so the column order of the call log doesn't matter.
        try (Cursor c = ContactRepository.getInstance(app).getCallLog()) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex("number")) + " " + c.getInt(c.getColumnIndex("type"));
        }
    }

    Packets ask(DatagramSocket socket, byte[] packet) throws Exception {
        // Every packet goes to the server on loopback, which relays it to the service. The method
        // waits for one reply on the same socket.
        socket.send(new DatagramPacket(packet, packet.length, new java.net.InetSocketAddress("127.0.0.1", server.getPort())));
        return receive(socket);
    }

    static Packets receive(DatagramSocket socket) throws Exception {
        // Datagrams longer than 2048 bytes are cut short. Only the received length is parsed.
        DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
        socket.receive(answer);
        return Packets.parse(answer.getData(), answer.getLength());
    }

    @Test
    public void sendsSmsToEachNumberAndOpensTheComposer() throws Exception {
        start();
        gui("sendsms", new String[]{"5550001"});
        // A single recipient is sent "Hi" through SmsManager.
        assertEquals("5550001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // "startims" opens the SMS composer as ACTION_SENDTO with an smsto: URI for the number.
        gui("startims", "5550002");
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("smsto:5550002", compose.getDataString());
    }
}
