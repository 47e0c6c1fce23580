/*
 * Drives the dialer's root screen, splash, DialerService and settings end to end under Robolectric
 * against a local OperatorServer whose port is saved in preferences. Each test sets preferences,
 * builds activities or the service, and runs the main looper or awaits a condition. It then checks
 * started activities and services, shown dialogs and views, and the keys the app broadcasts toward
 * the service. setUp resets process-wide static state before every test so none sees another's
 * leftovers, and tearDown destroys any service a test built and stops the server.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static com.elvalio.itelmobiledialer.service.DialerServiceTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.topup.TopUpManager;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import database.ContactRepository;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import standin.OperatorServer;

/**
 * The TabShadows classes are installed as shadows, so every test here runs the tabbed root screen
 * with them in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Manager.class})
public class RootActivityTest {
    /** The contacts' data: one row. */
    public static final class Contact extends ContentProvider {
        /**
         * Set by a test before the query it provokes; every query returns exactly this one row, so
         * it must hold five values in the column order given below.
         */
        static Object[] row;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"mimetype", "data1", "data2", "data3", "display_name"});
            cursor.addRow(row);
            return cursor;
        }
        /**
         * Writes are ignored: nothing is inserted, deleted or updated, and the counts report zero
         * rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("MobileDialer", 0);
    // Each extra of every broadcast on the dialer GUI action, as key=value in arrival order;
    // filled by the receiver setUp registers.
    final List<String> toService = new ArrayList<>();
    // Started on a new port before each test and stopped after it.
    OperatorServer server;
    // Set only by tests that build DialerService; tearDown destroys it when non-null.
    ServiceController<DialerService> service;

    // Clicks the positive button, then runs the main looper so work the click posted is done
    // before the caller asserts.
    static void ok(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Works only for explicit intents; an intent with no component throws NullPointerException
    // here.
    static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // what is an SQL expression over the messages table, such as count(*); stringForQuery returns
    // the first column of the first row and throws when there are no rows.
    String messages(String what) {
        return DatabaseUtils.stringForQuery(ContactRepository.getInstance(app).getReadableDatabase(), "SELECT " + what + " FROM messages", null);
    }

    // Acts as the service messaging the screens: a local splash_intent broadcast whose one extra
    // is key with an empty value, after which the looper lets receivers act.
    void send(String key) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("splash_intent").putExtra(key, ""));
        ShadowLooper.idleMainLooper();
    }

    // Returns the activity the boot broadcast started, or null when it started none.
    Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh LocalBroadcastManager: receivers that earlier tests left registered in the
        // process-wide one would answer this test's broadcasts too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The port that start returns is saved as server_port, which is how the app's requests
        // reach this test's server.
        server = new OperatorServer(java.nio.file.Paths.get(OperatorServer.DATA_FILE));
        prefs.edit().putString("server_port", "" + server.start(0)).commit();
        // These statics outlive a test in the shared process, so each is reset: no splash pending,
        // not registered, call state READY, STUN info cleared.
        RootActivity.splashPending = false;
        SIPProvider.isRegistered = false;
        SIPProvider.callState = com.elvalio.itelmobiledialer.util.CallState.READY;
        SIPProvider.getStunInfo().reset();
        // The repository singleton lives in a private static field; the open instance is closed
        // and the field cleared so no database from an earlier test is handed out.
        java.lang.reflect.Field repository = ContactRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        if (repository.get(null) != null) ((ContactRepository) repository.get(null)).close();
        repository.set(null, null);
        // getStringExtra yields null for extras that aren't strings, so those are recorded as
        // key=null.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                for (String key : i.getExtras().keySet()) toService.add(key + "=" + i.getStringExtra(key));
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
    }

    @After
    public void tearDown() {
        // The service exists only when a test built it; the server is stopped in every case.
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void bootStartsSplashWhichStartsServiceAsksOperatorCodeAndStops() {
        // With no autostart preference, booting starts nothing.
        assertNull(boot());
        // Saving the auto-start-yes radio id is what makes the boot receiver start the splash.
        prefs.edit().putInt("autostart", R.id.auto_start_yes).commit();
        assertEquals(SplashScreen.class.getName(), cls(boot()));
        // Creating the splash starts DialerService and shows the default splash drawable.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(DialerService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        ImageView image = splash.findViewById(R.id.background_image_view);
        assertEquals(R.drawable.splash_default, shadowOf(image.getDrawable()).getCreatedFromResId());
        // get_operator opens a dialog whose custom area's first child is the code field; its OK
        // saves op_code and asks the service to restart signalling, sent with an empty value.
        send("get_operator");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("5678");
        ok(dialog);
        assertEquals("5678", prefs.getString("op_code", ""));
        assertEquals("restart_sip_provider=", toService.get(0));
        send("splash_stop");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOperatorCodeTabsCredentialsAndExit() throws Exception {
        // A pending splash makes the root screen show the splash background first.
        RootActivity.splashPending = true;
        prefs.edit().putString("op_code", "999").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept to restore later; clearing the active network makes the
        // app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        // As Android does: the started service is created, then the bound screen connected to it.
        service = Robolectric.buildService(DialerService.class).create();
        // Robolectric doesn't deliver the binding itself, so the screen's recorded connection is
        // told by hand that the service is up.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(null, null);
        assertNotNull(root.findViewById(R.id.splash_bg_image_view));

        // No network: the Wi-Fi settings, and back from them the signalling starts again.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ok(ShadowDialog.getLatestDialog());
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // Restoring the network and pausing then resuming, as on return from settings, makes the
        // screen ask the service to restart signalling.
        network.setActiveNetworkInfo(online);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(toService.contains("restart_sip_provider="));

        // The server doesn't know 999: the code is asked for; a blank one is refused.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.opcode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with the field blank leaves the dialog open; with 1234 it closes.
        ok(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.opcode)).setText("1234");
        ok(dialog);
        assertFalse(dialog.isShowing());
        // The registration icon appears once the tabbed main layout is built, with five tabs and
        // tid3 current.
        await(() -> root.findViewById(R.id.registration_status) != null);
        TabHost tabs = root.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("tid3", tabs.getCurrentTabTag());
        // Visiting index 3 creates the settings tab's content, which a later step reads; the test
        // then moves to index 2.
        tabs.setCurrentTab(3);
        tabs.setCurrentTab(2);

        // No credentials: the settings; saved there, the app registers, shown at once.
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), cls(settings));
        prefs.edit().putString("username", "1001").putString("password", "secret1").commit();
        shadowOf(root).receiveResult(settings, Activity.RESULT_OK, null);
        TextView balance = root.findViewById(R.id.info);
        await(() -> balance.getText().toString().equals("Balance: 25.00 USD"));
        ImageView icon = root.findViewById(R.id.registration_status);
        assertEquals(R.drawable.active, shadowOf(icon.getBackground()).getCreatedFromResId());

        // The settings tab, seen before, shows the saved password; its Save refreshes the balance on the dialpad.
        controller.newIntent(new Intent().putExtra("hi", ""));
        assertEquals(3, tabs.getCurrentTab());
        View settingsTab = tabs.getCurrentView();
        assertEquals("secret1", ((TextView) settingsTab.findViewById(R.id.settings_password)).getText().toString());
        // Debiting 5 on the server turns 25.00 into 20.00, so seeing 20.00 proves Save fetched the
        // balance again; Save also returns to tid3.
        server.accounts.debit("1001", new java.math.BigDecimal("5"));
        settingsTab.findViewById(R.id.settings_save).performClick();
        assertEquals("tid3", tabs.getCurrentTabTag());
        await(() -> balance.getText().toString().equals("Balance: 20.00 USD"));
        // The missed extra switches to tab 0.
        controller.newIntent(new Intent().putExtra("missed", ""));
        assertEquals(0, tabs.getCurrentTab());
        // The More tab's top-up gets the account.
        TopUpManager.userName = null;
        TabShadows.tab(root, 4).findViewById(R.id.more_topup).performClick();
        assertEquals("1001", TopUpManager.userName);

        // Refused: the inactive icon and the dialog saying so.
        prefs.edit().putString("password", "wrong").commit();
        // A wrong password makes the refreshed registration fail: a dialog whose message contains
        // refused, and the inactive icon.
        root.requestRegistrationRefresh();
        await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("refused"));
        assertEquals(R.drawable.inactive, shadowOf(icon.getBackground()).getCreatedFromResId());

        // exit stops DialerService; the screen finishes only after the looper runs one more second
        // of delayed work.
        send("exit");
        assertEquals(DialerService.class.getName(), cls(shadowOf(app).getNextStoppedService()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(root.isFinishing());
    }

    @Test
    public void secondStartShowsTheOperatorsDownloadedSplash() throws Exception {
        // With code 2468 the service is awaited until the STUN info turns customization on.
        prefs.edit().putString("op_code", "2468").commit();
        service = Robolectric.buildService(DialerService.class).create();
        await(() -> SIPProvider.getStunInfo().enableCustomization);
        // The next start, in a new process.
        service.destroy();
        service = null;
        SIPProvider.getStunInfo().reset();
        RootActivity.splashPending = true;
        // All permissions granted and Dexter cleared, so StartUpActivtiy goes straight on to
        // RootActivity.
        StartUpActivtiyTest.grantAllBut("");
        new StartUpActivtiyTest().freshDexter();
        Robolectric.buildActivity(StartUpActivtiy.class).setup();
        ShadowLooper.idleMainLooper();
        Intent root;
        // Other starts may be queued, so they are drained until the RootActivity one.
        do root = shadowOf(app).getNextStartedActivity(); while (!cls(root).equals(RootActivity.class.getName()));
        ImageView image = Robolectric.buildActivity(RootActivity.class, root).setup().get().findViewById(R.id.splash_bg_image_view);
        // The splash must become a bitmap not made from the default resource, and splash.png must
        // exist among the app's files.
        await(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.splash_default);
        assertTrue(app.getFileStreamPath("splash.png").exists());
    }

    @Test
    public void changedOperatorCodeRestartsTheApp() {
        // With no credentials the root screen opens settings for a result; returning with a new
        // op_code shows a dialog whose OK finishes the screen and schedules an alarm whose pending
        // intent starts RootActivity again.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent settings = shadowOf(root).getNextStartedActivityForResult().intent;
        prefs.edit().putString("op_code", "4321").commit();
        shadowOf(root).receiveResult(settings, Activity.RESULT_OK, null);
        ok(ShadowDialog.getLatestDialog());
        assertTrue(root.isFinishing());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(RootActivity.class.getName(), cls(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent()));
    }

    @Test
    public void pushedMessageIsStoredAndShownWithItsLink() {
        // Title, body and link extras store one messages row and open DialogActivity; other starts
        // are drained until that one.
        Robolectric.buildActivity(RootActivity.class, new Intent().putExtra("title", "Hello")
                .putExtra("body", "Top up today").putExtra("link", "https://example.org/offer")).setup();
        Intent shown;
        do shown = shadowOf(app).getNextStartedActivity(); while (!cls(shown).equals(DialogActivity.class.getName()));
        // title, body and link_flag are joined with | so one string checks three columns,
        // link_flag 1 meaning a link was given.
        assertEquals("Hello|Top up today|1", messages("title||'|'||body||'|'||link_flag"));

        DialogActivity dialogActivity = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Top up today", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK opens the link and finishes DialogActivity.
        ok(dialog);
        assertEquals("https://example.org/offer", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialogActivity.isFinishing());

        // A title without a body stores nothing: the count stays 1.
        Robolectric.buildActivity(RootActivity.class, new Intent().putExtra("title", "No body")).setup();
        assertEquals("1", messages("count(*)"));
    }

    @Test
    public void viewedContactOfTheAppStartsCallOrChat() throws Exception {
        prefs.edit().putString("op_code", "1234").putString("username", "1001").putString("password", "secret1").commit();
        service = Robolectric.buildService(DialerService.class).create();
        await(() -> SIPProvider.isRegistered);
        Robolectric.setupContentProvider(Contact.class, "com.android.contacts");
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        List<String> started = new ArrayList<>();
        for (String type : new String[] {"call", "im"}) {
            // The mime type ends in call or im; data1 is 5550 plus the type's length, giving 55504
            // for call and 55502 for im, as the checks expect.
            Contact.row = new Object[] {"vnd.android.cursor.item/com.elvalio.itelmobiledialer.mimetype_" + type, "5550" + type.length(), "", "", "Ann"};
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.android.contacts/data/7"), (String) Contact.row[0]);
            // RootActivity is singleTask: the running one takes the intent its filter resolved.
            assertEquals(RootActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            controller.newIntent(view);
            ShadowLooper.idleMainLooper();
            // Drains every start, recording the class for explicit intents and the data string,
            // such as smsto:55502, for implicit ones.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i.getComponent() != null ? cls(i) : i.getDataString());
        }
        await(() -> SIPProvider.callState == com.elvalio.itelmobiledialer.util.CallState.CONNECTED);
        assertEquals("55504", SIPProvider.getInstance().remoteNumber);
        // (then the call screen, still running, is brought back)
        assertEquals(Arrays.asList(CallFrameGUIActivity.class.getName(), "smsto:55502"), started.subList(0, 2));
    }

    @Test
    public void callThroughAsksPinThenCallsAccessNumber() throws Exception {
        // Code 2000 turns call-through on; the service is awaited until the STUN info shows it.
        prefs.edit().putString("op_code", "2000").commit();
        service = Robolectric.buildService(DialerService.class).create();
        await(() -> SIPProvider.getStunInfo().CALLTHROUGH);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Still no credentials, so the settings screen is opened.
        assertEquals(SettingsActivity.class.getName(), cls(shadowOf(root).getNextStartedActivityForResult().intent));
        prefs.edit().putString("PIN", "4711").putString("pass", "42").commit();
        ITelMobileDialerGUI gui = Robolectric.buildActivity(ITelMobileDialerGUI.class).setup().get();
        gui.numberField.setText("5550100");
        // The dialled string is the access number, the PIN and the typed number, comma-separated:
        // 5550199,4711,5550100.
        assertEquals("5550199,4711,5550100", call(gui));
        // Setting the operator's didAuthenticationType to 2 on the server and restarting
        // signalling adds the pass after the PIN: 5550199,4711,42,5550100.
        server.data.setProperty("operator.2000.didAuthenticationType", "2");
        root.restartSipProvider();
        await(() -> SIPProvider.getStunInfo().DID_AUTHENTICATION_TYPE == 2);
        assertEquals("5550199,4711,42,5550100", call(gui));
    }

    String call(ITelMobileDialerGUI gui) {
        // Presses call, runs the looper, requires an ACTION_CALL start and returns its URI's part
        // after the scheme, commas kept.
        gui.findViewById(R.id.callButton).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }
}
