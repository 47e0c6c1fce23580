/*
 * Background service that publishes itself in a static instance field while it exists. On creation
 * it registers for screen broadcasts, contact changes and connectivity changes, then starts an
 * operator load through Utils.execute. loadOperator sets the connection state, asks the
 * configuration server over UDP for the operator code's settings, writes them to a per-network
 * file and loads that file; on success it marks the operator loaded, sends the operator name and a
 * splash stop to the screens, and restarts the SIP provider when SIP is enabled. Registration and
 * call-screen requests go through a main-looper Handler keyed by message.what, and replies reach
 * the screens as single-key broadcasts on "splash_intent".
 */
package com.elvalio.itelmobiledialer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.wire.PacketBuffer;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.signalling.SignalingConfig;
import com.elvalio.itelmobiledialer.signalling.StunInfo;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import common.Utils;
import logging.AppLogger;
import tasks.CountryNotAllowedDialogTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The background service: loads the operator's settings for the operator code, drives the
 * signalling engine, follows the phone book and the network, and talks with the screens through
 * local broadcasts ("com.elvalio.itelmobiledialer.dialerguiintent" in, "splash_intent" out).
 */
public final class DialerService extends Service implements Handler.Callback {
    /**
     * A fixed id, so each new missed-call notification replaces the previous one instead of
     * stacking.
     */
    private static final int MISSED_CALL_NOTIFICATION = 2;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service is running.
     */
    public static volatile DialerService instance;
    /** 101 no network, 102 network but not registered, 103 registered. */
    public static volatile int connectionState = 101;
    /** The networks seen, by interface and address; the index names the STUN_INFO file. */
    public static final List<String> interfaces = new CopyOnWriteArrayList<>();
    public static final PresenceContacts presenceContacts = new PresenceContacts();
    public static final Set<String> presenceNumbers = ConcurrentHashMap.newKeySet();
    /** Set by "work offline": the next restart may go on with the saved settings. */
    public static volatile boolean restartRequested;

    /**
     * Created here only when SIPProvider.isEnabled; outside the paths that create it, each use in
     * this class checks for null first.
     */
    public volatile SIPProvider sipProvider;
    public final PresenceManager presenceManager = new PresenceManager(this);

    private SharedPreferences prefs;
    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread sends
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final DialerGuiReceiver guiReceiver = new DialerGuiReceiver(this);
    private ContactsObserver contactsObserver;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Cleared at the start of each load and set only by operatorLoaded; answerRegistrationStatus
     * checks it so screens are not sent an operator name in the middle of a reload.
     */
    private volatile boolean operatorLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityHelper.applyDefaults(this);
        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(guiReceiver,
                new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        contactsObserver = new ContactsObserver(this);
        // Passing true also watches descendant URIs, so an edit to any contact notifies the
        // observer.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        networkReceiver = new NetworkChangeReceiver(this);
        // Registered on the context, not on LocalBroadcastManager, because connectivity broadcasts
        // come from the system.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Utils.execute(new OperatorLoadTask(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: the system recreates the service after killing it, which runs onCreate
        // again and so starts a fresh operator load.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no methods of its own, so a bound client gets no calls into the
        // service.
        return new android.os.Binder();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(guiReceiver);
        getContentResolver().unregisterContentObserver(contactsObserver);
        unregisterReceiver(networkReceiver);
        if (sipProvider != null) {
            sipProvider.shutdown();
        }
        instance = null;
        super.onDestroy();
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    /** The operator code, which names the STUN_INFO file. */
    public String getOperatorCode() {
        return prefs.getString("op_code", "");
    }

    /** The active network's ConnectivityManager type, or -1 with no connected network. */
    public int getNetworkState() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Example: connected Wi-Fi gives ConnectivityManager.TYPE_WIFI (1) and mobile data gives
        // TYPE_MOBILE (0); callers test for a value below zero to mean offline, so 0 counts as
        // online.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public void createSipProvider() {
        sipProvider = SIPProvider.getInstance();
    }

    public void sendDigits(String digits) {
        if (sipProvider != null) {
            sipProvider.sendDigits(digits);
        }
    }

    public Message obtainMessage() {
        return handler.obtainMessage();
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    /** Opens the call screen of the current call, as a new task on the main thread. */
    public void openCallScreen() {
        // Posting what 13 lets any thread ask for the call screen; handleMessage then starts it on
        // the main thread.
        handler.sendEmptyMessage(13);
    }

    /** Tapped, the notification brings RootActivity with "missed", which shows the recents. */
    public void notifyMissedCall(String number) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = ActivityHelper.notificationBuilder(this, "calls", R.string.missed_call);
        Intent recents = new Intent(this, RootActivity.class).putExtra("missed", "");
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.missed_call)).setContentText(number)
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, recents, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(MISSED_CALL_NOTIFICATION, builder.build());
    }

    /**
     * what 11: credentials saved, register; what 12: refresh the registration and the balance;
     * what 13: open the call screen.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 13) {
            startActivity(new Intent(this, CallFrameGUIActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Messages 11 and 12 do nothing while SIP is disabled.
        if ((message.what == 11 || message.what == 12) && SIPProvider.isEnabled) {
            // A missing provider is created and has its registration resumed before the shared
            // startRegistration(60) call below.
            if (sipProvider == null) {
                createSipProvider();
                sipProvider.resumeRegistration();
            }
            sipProvider.startRegistration(60);
        }
        // Returns true for every what, so the Handler treats each message as handled.
        return true;
    }

    /** Sends one key (and its value) to the screens on "splash_intent". */
    public void sendToScreens(String key, String value) {
        Intent intent = new Intent("splash_intent");
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void onCredentialsRefused() {
        sendToScreens("showCredentialDialog", "");
    }

    void answerRegistrationStatus() {
        // Before the operator has loaded the request gets no answer; the screens receive the name
        // from operatorLoaded instead.
        if (operatorLoaded) {
            sendToScreens("operator_name", SIPProvider.getStunInfo().operatorName);
        }
    }

    /** Fetches the operator's settings for the operator code, saves them as STUN_INFO and starts. */
    void loadOperator() {
        operatorLoaded = false;
        String opCode = getOperatorCode();
        // Detecting the network also adds it to interfaces when new; its index becomes the id that
        // names this network's settings file.
        int networkId = StunUtil.toNetworkId(IpDetector.getIndex(interfaces));
        // With no connected network, settings can come only from the saved file, and only when
        // "work offline" requested a restart.
        if (getNetworkState() < 0) {
            connectionState = 101;
            boolean offline = restartRequested && SignalingConfig.getInstance().loadStunInfo(networkId);
            // The flag is used up by one offline attempt, whether or not the file loaded; when the
            // flag is false, the && skips loadStunInfo entirely.
            restartRequested = false;
            if (offline) {
                operatorLoaded();
            } else {
                sendToScreens("newtork_unavialble", "");
            }
            return;
        }
        connectionState = 102;
        // A blank operator code skips the server and is treated as an unknown code, so the screens
        // are asked for one.
        String settings = opCode.trim().isEmpty() ? "" : fetchOperatorSettings(opCode);
        // Three outcomes: "" means an unknown or blank code, so ask for a code; null means no
        // answer, so go on to any saved file; text is written to the file first.
        if (settings != null && settings.isEmpty()) {
            sendToScreens("get_operator", "");
            return;
        }
        if (settings != null) {
            // Overwrites this code's and network's file with the fresh text, written as ISO-8859-1
            // bytes; a write error is only logged, and the load below still runs.
            try (FileOutputStream out = openFileOutput(SignalingConfig.fileName(opCode, networkId), MODE_PRIVATE)) {
                out.write(settings.getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                AppLogger.error(e);
            }
        }
        // The settings always load from the file, so when the server gives no answer an earlier
        // saved copy for this network can still be used.
        if (SignalingConfig.getInstance().loadStunInfo(networkId)) {
            operatorLoaded();
        } else {
            sendToScreens("newtork_unavialble", "");
        }
    }

    private void operatorLoaded() {
        StunInfo info = SIPProvider.getStunInfo();
        // A non-empty restriction message posts the country dialog to the main thread, and loading
        // still completes.
        if (!info.restrictedCountryErrorMsg.isEmpty()) {
            handler.post(new CountryNotAllowedDialogTask(this, info.restrictedCountryErrorMsg));
        }
        operatorLoaded = true;
        sendToScreens("operator_name", info.operatorName);
        sendToScreens("splash_stop", "");
        // With SIP disabled the operator still counts as loaded, but no provider is created or
        // restarted.
        if (SIPProvider.isEnabled) {
            createSipProvider();
            sipProvider.restart();
        }
    }

    /** The settings text, "" when the server does not know the code, null when it does not answer. */
    private String fetchOperatorSettings(String opCode) {
        String host = prefs.getString("server_host", getString(R.string.server_host));
        // Host and port come from preferences when they are set, and from resources otherwise.
        int port = Integer.parseInt(prefs.getString("server_port", getString(R.string.server_port)));
        PacketBuffer request = new PacketBuffer(SIPProvider.OPERATOR_REQUEST);
        request.writeHeader();
        request.addString(SIPProvider.OPERATOR_CODE, opCode);
        byte[] bytes = PacketBuffer.extractPacket(request.getBytes());
        try (DatagramSocket socket = new DatagramSocket()) {
            // Each receive waits at most 2000 ms, so three unanswered tries cost about six seconds
            // before null is returned.
            socket.setSoTimeout(2000);
            byte[] answer = new byte[8192];
            for (int i = 0; i < 3; i++) {
                // The same request is sent again on each try, and the first packet received ends
                // the loop.
                socket.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(host, port)));
                try {
                    DatagramPacket packet = new DatagramPacket(answer, answer.length);
                    socket.receive(packet);
                    Map<Integer, String> fields = SIPProvider.fields(answer, packet.getLength());
                    int type = PacketBuffer.readShort(answer, 0);
                    // Any reply type other than OPERATOR_SETTINGS maps to ""; a settings reply
                    // without the SETTINGS field yields null, which the caller handles like no
                    // answer.
                    return type == SIPProvider.OPERATOR_SETTINGS ? fields.get(SIPProvider.SETTINGS) : "";
                } catch (SocketTimeoutException e) {
                    AppLogger.info("no answer from " + host + ":" + port);
                }
            }
        } catch (IOException e) {
            AppLogger.error(e);
        }
        // Reached after three timeouts or when a socket error stops the exchange.
        return null;
    }

    /** Watches the phone book and brings the presence contacts in line with it. */
    public static final class ContactsObserver extends ContentObserver {
        public final DialerService dialerService;

        ContactsObserver(DialerService dialerService) {
            // A main-looper handler, so onChange is delivered on the main thread.
            super(new Handler(Looper.getMainLooper()));
            this.dialerService = dialerService;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Contact changes are synced only once a SIP provider exists; changes before that
            // start no sync.
            if (dialerService.sipProvider != null) {
                Utils.execute(new ContactSyncTask(this));
            }
        }
    }

    /** On a connectivity change, reloads the settings for the new network and registers again. */
    public static final class NetworkChangeReceiver extends BroadcastReceiver {
        public final DialerService dialerService;

        NetworkChangeReceiver(DialerService dialerService) {
            this.dialerService = dialerService;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline: marks the state as no network and not registered, and leaves the provider
            // as it is.
            if (dialerService.getNetworkState() < 0) {
                connectionState = 101;
                SIPProvider.isRegistered = false;
            } else if (dialerService.sipProvider == null) {
                Utils.execute(new RegistrationResumeTask(this));
            } else {
                // With a provider already in place, the new network is identified through StunUtil
                // and the result goes to a NetworkInfoListener.
                StunUtil.requestNetworkInfo(new NetworkInfoListener(this));
            }
        }
    }
}
