package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import database.ContactRepository;
import standin.OperatorServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Manager.class})
public class RootActivityTest {
    /** A contact's data row: mime type and number. */
    public static final class ContactData extends ContentProvider {
        static String[] row;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"mimetype", "data1", "data2", "data3", "display_name"});
            cursor.addRow(new Object[]{row[0], row[1], "", "", "Ann"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> toService = new ArrayList<>();
    OperatorServer server;
    ServiceController<DialerService> service;

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 12000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer(Paths.get(OperatorServer.DATA_FILE));
        app.getSharedPreferences("MobileDialer", 0).edit().putString("server_port", "" + server.start(0)).commit();
        RootActivity.splashPending = false;
        SIPProvider.isRegistered = false;
        SIPProvider.getStunInfo().reset();
        java.lang.reflect.Field repository = ContactRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                for (String key : i.getExtras().keySet()) toService.add(key + "=" + i.getStringExtra(key));
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void splashOperatorCodeTabsCredentialsAndExit() throws Exception {
        RootActivity.splashPending = true;
        app.getSharedPreferences("MobileDialer", 0).edit().putString("op_code", "999").commit();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        // As Android does: the started service is created, then the bound screen connected to it.
        service = Robolectric.buildService(DialerService.class).create();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(null, null);
        assertNotNull(root.findViewById(R.id.splash_bg_image_view));

        // No network: Wi-Fi settings, and back from them the signalling starts again.
        await(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(network).setActiveNetworkInfo(online);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(toService.contains("restart_sip_provider="));

        // The server doesn't know 999: the code is asked; a blank one is refused.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.opcode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals("Please enter operator code first.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.opcode)).setText("1234");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        await(() -> root.findViewById(R.id.registration_status) != null);
        TabHost tabs = root.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("tid3", tabs.getCurrentTabTag());

        // No credentials: the settings; saved there, the app registers.
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        app.getSharedPreferences("MobileDialer", 0).edit().putString("username", "1001").putString("password", "secret1").commit();
        shadowOf(root).receiveResult(settings, Activity.RESULT_OK, null);
        await(() -> SIPProvider.isRegistered);
        controller.pause().resume();
        ImageView icon = root.findViewById(R.id.registration_status);
        assertEquals(R.drawable.active, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals("Balance: 25.00 USD", ((TextView) root.findViewById(R.id.info)).getText().toString());

        controller.newIntent(new Intent().putExtra("hi", ""));
        assertEquals(3, tabs.getCurrentTab());
        controller.newIntent(new Intent().putExtra("missed", ""));
        assertEquals(0, tabs.getCurrentTab());

        SplashScreenTest.send(app, "splash_intent", "exit");
        assertEquals(DialerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(root.isFinishing());
    }

    @Test
    public void changedOperatorCodeRestartsTheApp() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        app.getSharedPreferences("MobileDialer", 0).edit().putString("op_code", "4321").commit();
        shadowOf(root).receiveResult(settings, Activity.RESULT_OK, null);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(root.isFinishing());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(RootActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushedMessageIsStoredAndShownWithItsLink() {
        Robolectric.buildActivity(RootActivity.class, new Intent().putExtra("title", "Hello")
                .putExtra("body", "Top up today").putExtra("link", "https://example.org/offer")).setup();
        Intent shown = shadowOf(app).getNextStartedActivity();
        while (!shown.getComponent().getClassName().equals(DialogActivity.class.getName())) shown = shadowOf(app).getNextStartedActivity();
        Cursor stored = ContactRepository.getInstance(app).getReadableDatabase().rawQuery("SELECT title, body, link_flag FROM messages", null);
        assertTrue(stored.moveToFirst());
        assertEquals("Hello|Top up today|1", stored.getString(0) + "|" + stored.getString(1) + "|" + stored.getInt(2));

        DialogActivity dialogActivity = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Top up today", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.org/offer", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialogActivity.isFinishing());

        Robolectric.buildActivity(RootActivity.class, new Intent().putExtra("title", "No body")).setup();
        assertEquals(1, ContactRepository.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM messages", null).getCount());
    }

    @Test
    public void viewedContactOfTheAppStartsCallOrChat() {
        Robolectric.setupContentProvider(ContactData.class, "com.android.contacts");
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/7"));
        ContactData.row = new String[]{"vnd.android.cursor.item/com.elvalio.itelmobiledialer.mimetype_call", "5550001"};
        controller.newIntent(view);
        ContactData.row = new String[]{"vnd.android.cursor.item/com.elvalio.itelmobiledialer.mimetype_im", "5550002"};
        controller.newIntent(view);
        ShadowLooper.idleMainLooper();
        assertTrue(toService.contains("startcall=5550001"));
        assertTrue(toService.contains("startims=5550002"));
    }
}
