/*
 * Keeps one process-wide signalling session. Requests are encoded by packet() or the Args
 * builders, queued on a single-thread executor and sent from a lazily opened UDP socket whose own
 * receive thread feeds handle(). Registration starts with an auth request carrying an empty nonce.
 * The server answers with a CHALLENGE, whose nonce is sent back, and then with REGISTERED.
 * One-second receive timeouts let the loop renew the registration once expires seconds have
 * passed. Call packets go through InCallRetransmissionThread until the matching server answer
 * clears them. callState, callId and remoteNumber are shared between callers' threads and the
 * receive thread.
 */
package com.elvalio.itelmobiledialer.signalling;

import android.provider.CallLog;

import app.wire.PacketBuffer;
import app.wire.ProtocolUtils;

import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.ByteArray;
import com.elvalio.itelmobiledialer.util.CallState;

import database.ContactRepository;
import logging.AppLogger;
import support.Args;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signalling engine: registers the account with the operator's server over UDP, keeps the
 * balance it reports, sends presence, and places and takes calls. Packets: type (2 bytes), total
 * length (2), then fields of tag (2), length (2) and value.
 */
public final class SIPProvider {
    /**
     * Any type at INVITE or above is call signalling. handle() drops such a packet unless its
     * CALL_ID matches the current call, INVITE itself excepted.
     */
    public static final int REGISTER = 0x0482, PRESENCE_LIST = 0x010E, PRESENCE_UPDATE = 0x0110;
    public static final int CHALLENGE = 0x0501, REGISTERED = 0x0502, REFUSED = 0x0503;
    public static final int INVITE = 0x0601, ACCEPT = 0x0602, DISCONNECT = 0x0603, DIGITS = 0x0604;
    public static final int RINGING = 0x0611, ANSWERED = 0x0612, CALL_REFUSED = 0x0613;
    public static final int ACCEPTED = 0x0614, DISCONNECTED = 0x0615;
    public static final int OPERATOR_REQUEST = 0x0701, OPERATOR_SETTINGS = 0x0702, OPERATOR_UNKNOWN = 0x0703;
    /**
     * Field tags written by packet() and read back by fields() as ISO-8859-1 strings.
     */
    public static final int USER = 769, KEY = 770, NUMBER = 773, AMOUNT = 774, CURRENCY = 775;
    public static final int CALL_ID = 1100, NONCE = 1153, ENTRY = 1165, OPERATION = 1166;
    public static final int DIGIT = 1167, OPERATOR_CODE = 1170, SETTINGS = 1171;

    /**
     * stunInfo is a single object that load() refills in place, so anyone holding getStunInfo()
     * sees every reload.
     */
    private static SIPProvider instance;
    private static final StunInfo stunInfo = new StunInfo();

    /** The operator's settings allow VoIP. */
    public static volatile boolean isEnabled;
    /**
     * Set on REGISTERED and cleared on REFUSED and by shutdown(). While it is true, the receive
     * loop's timeouts check whether the registration has run out.
     */
    public static volatile boolean isRegistered;
    /** The signalling server the operator's settings name. */
    public static volatile InetSocketAddress proxyAddress;
    /** As the server last reported them at registration. */
    public static volatile String balance = "";
    public static volatile String currency = "";
    /**
     * Written by startCall and hangUp on the caller's thread and by handle() on the receive
     * thread. READY is the only state from which a call can start or an INVITE be taken.
     */
    public static volatile CallState callState = CallState.READY;

    /** Where packets go now. */
    public volatile InetSocketAddress serverAddress;
    /** Microphone and speaker gain, 1 to 10, set on the call screen. */
    public int orgVoiceGain = 1;
    public int terVoiceGain = 1;
    public int stunStatus;
    public final SignalingConfig signalingConfig = SignalingConfig.getInstance();
    /** The current call's id and the other party's number. */
    public volatile String callId = "";
    public volatile String remoteNumber = "";

    private final InCallRetransmissionThread retransmission = new InCallRetransmissionThread(this);
    /**
     * One thread, so packets leave in the order send() queued them and no socket I/O runs on the
     * caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private DatagramSocket socket;
    /**
     * Empty until a CHALLENGE arrives, and startRegistration clears it again. Packets built before
     * the next challenge carry a key over an empty nonce.
     */
    private volatile String nonce = "";
    /**
     * Seconds a registration lasts, as last passed to startRegistration; restart() passes 60.
     */
    private volatile int expires = 60;
    private volatile long registeredAt;

    private SIPProvider() {
    }

    public static synchronized SIPProvider getInstance() {
        if (instance == null) {
            instance = new SIPProvider();
        }
        return instance;
    }

    public static StunInfo getStunInfo() {
        return stunInfo;
    }

    /** Takes the signalling address from the operator's settings and drops the old socket. */
    public synchronized void resumeRegistration() {
        // Without a signalling host the old addresses stay. The socket is closed either way, so
        // the next send opens a new one with its own receive thread.
        if (!stunInfo.signalingHost.isEmpty()) {
            proxyAddress = new InetSocketAddress(stunInfo.signalingHost, stunInfo.signalingPort);
            serverAddress = proxyAddress;
        }
        shutdown();
    }

    public synchronized void shutdown() {
        // Closing the socket also ends its receive loop: a blocked receive throws, and the loop
        // returns on that IOException.
        isRegistered = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void restart() {
        // The address and socket are reset first, so the auth request goes out on a new socket to
        // the new address.
        resumeRegistration();
        startRegistration(60);
    }

    /**
     * Registers for the given seconds; the registration is refreshed when they run out. Not in a
     * country the operator restricts.
     */
    public void startRegistration(int expires) {
        // Kept for the receive loop, which registers again with the same length once that many
        // seconds have passed since REGISTERED.
        this.expires = expires;
        nonce = "";
        DialerService service = DialerService.instance;
        // Nothing is sent without a running service and a username, or once loadStunInfo has set a
        // restricted-country message.
        if (service == null || service.getUsername().isEmpty() || !stunInfo.restrictedCountryErrorMsg.isEmpty()) {
            return;
        }
        send(Args.buildAuthRequest(service.getUsername(), service.getPassword(), ""));
    }

    /** type 0 adds the number to the account's presence contacts, 1 removes it. */
    public void sendPresenceUpdate(int type, String number) {
        // OPERATION carries the type as a decimal string, so "1" removes the number.
        send(packet(PRESENCE_UPDATE, ENTRY, number, OPERATION, String.valueOf(type)));
    }

    public void sendPresenceList(String[] entries) {
        DialerService service = DialerService.instance;
        send(Args.buildListRequest(service.getUsername(), service.getPassword(), nonce, entries));
    }

    public void sendDigits(String digits) {
        send(packet(DIGITS, CALL_ID, callId, DIGIT, digits));
    }

    public void startCall(String number) {
        // One call at a time: any state other than READY, or an empty number, makes this a no-op.
        if (callState != CallState.READY || number == null || number.isEmpty()) {
            return;
        }
        // INITIATING covers the time the id, the recents entry and the INVITE are being prepared.
        // hangUp ignores calls in this state.
        callState = CallState.INITIATING;
        // A random int in hex, so 255 gives "ff". Every later packet of this call, and every
        // answer the server sends for it, carries this id.
        callId = Integer.toHexString(ActivityHelper.randomInt());
        remoteNumber = number;
        record(CallLog.Calls.OUTGOING_TYPE);
        ByteArray invite = packet(INVITE, NUMBER, number, CALL_ID, callId);
        callState = CallState.CALLING;
        // handle() clears this INVITE resend on RINGING, ANSWERED or CALL_REFUSED.
        retransmission.send(invite, InCallRetransmissionThread.State.INVITE);
        DialerService.instance.openCallScreen();
    }

    /** Answers the incoming call. */
    public void acceptCall() {
        if (callState == CallState.INCOMING) {
            // callState stays INCOMING until ACCEPTED arrives; only then is the call logged as
            // incoming.
            retransmission.send(packet(ACCEPT, CALL_ID, callId), InCallRetransmissionThread.State.ACCEPT);
        }
    }

    /** The call is over here at once; the DISCONNECT is resent until the server confirms it. */
    public void hangUp() {
        if (callState != CallState.READY && callState != CallState.INITIATING) {
            // Declining a call that is still INCOMING logs it as missed.
            if (callState == CallState.INCOMING) record(CallLog.Calls.MISSED_TYPE);
            // READY is set before the DISCONNECT is queued, so a new call can start while the
            // server's DISCONNECTED is still awaited.
            callState = CallState.READY;
            retransmission.send(packet(DISCONNECT, CALL_ID, callId), InCallRetransmissionThread.State.DISCONNECT);
        }
    }

    public void onRetransmissionTimeout() {
        // Ends the call locally without sending any packet; callId keeps its value.
        AppLogger.info("no answer from the server, call " + callId + " ended");
        callState = CallState.READY;
    }

    /** The recents entry of the current call's other party. */
    private void record(int type) {
        // Uses remoteNumber, so it must run after that field is set for the call.
        ContactRepository.getInstance(DialerService.instance).insertCall(remoteNumber, type);
    }

    public void sendPacket(InetSocketAddress address, ByteArray buffer) {
        try {
            // A null address, which serverAddress is until resumeRegistration finds a host, drops
            // the packet. Send errors are logged and not retried.
            if (address != null) {
                socket().send(new DatagramPacket(buffer.arr, buffer.offset, buffer.length, address));
            }
        } catch (IOException e) {
            AppLogger.error(e);
        }
    }

    private void send(byte[] bytes) {
        send(wrap(bytes));
    }

    /**
     * Copies the bytes into a new ByteArray, so the queued task does not share the caller's array.
     */
    private static ByteArray wrap(byte[] bytes) {
        ByteArray buffer = new ByteArray(bytes.length);
        System.arraycopy(bytes, 0, buffer.arr, 0, bytes.length);
        buffer.length = bytes.length;
        return buffer;
    }

    private void send(ByteArray buffer) {
        sender.execute(new PacketSendTask(this, buffer));
    }

    /** A packet with the user, the MD5 key of nonce, user and password, the nonce, then tag/value pairs. */
    private ByteArray packet(int type, Object... fields) {
        DialerService service = DialerService.instance;
        String user = service.getUsername();
        PacketBuffer packet = new PacketBuffer(type);
        packet.writeHeader();
        packet.addString(USER, user);
        // The key is the MD5 hex of nonce, user and password joined, so it changes with every
        // challenge and the password itself is never written.
        packet.addString(KEY, ProtocolUtils.md5HexString(nonce + user + service.getPassword()));
        packet.addString(NONCE, nonce);
        // fields must alternate an Integer tag and a String value, for example (NUMBER, "123",
        // CALL_ID, "ff"). An odd count or a tag of another type throws.
        for (int i = 0; i < fields.length; i += 2) {
            packet.addString((Integer) fields[i], (String) fields[i + 1]);
        }
        return wrap(PacketBuffer.extractPacket(packet.getBytes()));
    }

    public static Map<Integer, String> fields(byte[] data, int length) {
        Map<Integer, String> fields = new HashMap<>();
        // Fields start after the 4-byte type and length header, and each takes 4 + size bytes. A
        // field at 4 with size 3 puts the next one at 11.
        int i = 4;
        while (i + 4 <= length) {
            int size = PacketBuffer.readShort(data, i + 2);
            // A value that runs past length is cut to what is left. When a tag repeats, the later
            // value wins.
            fields.put(PacketBuffer.readShort(data, i), new String(data, i + 4, Math.min(size, length - i - 4), StandardCharsets.ISO_8859_1));
            i += 4 + size;
        }
        return fields;
    }

    /**
     * Synchronized with shutdown(), so opening and closing never overlap. Each new socket gets its
     * own receiver thread, bound to that socket.
     */
    private synchronized DatagramSocket socket() throws IOException {
        if (socket == null) {
            socket = new DatagramSocket();
            // The one-second timeout keeps receive() from blocking forever and gives the loop a
            // regular chance to check for expiry.
            socket.setSoTimeout(1000);
            Thread receiver = new Thread(new PacketReceiveTask(this, socket), "signalling");
            receiver.setDaemon(true);
            receiver.start();
        }
        return socket;
    }

    void receive(DatagramSocket socket) {
        // One buffer serves every packet, so handle() must finish with it before the next receive.
        byte[] data = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                socket.receive(packet);
                handle(data, packet.getLength());
            } catch (SocketTimeoutException e) {
                // With expires 60 and REGISTERED at time t, the first timeout after t + 60 s sends
                // a new auth request. registeredAt moves on only when REGISTERED returns, so until
                // then each timeout sends again.
                if (isRegistered && System.currentTimeMillis() - registeredAt > expires * 1000L) {
                    startRegistration(expires);
                }
            } catch (IOException e) {
                // Any other IOException, including the one a closed socket throws, ends this
                // thread.
                return;
            }
        }
    }

    void handle(byte[] data, int length) {
        int type = PacketBuffer.readShort(data, 0);
        Map<Integer, String> fields = fields(data, length);
        DialerService service = DialerService.instance;
        // Call packets that belong to another call are dropped. An INVITE passes because it brings
        // a new call id.
        if (type >= INVITE && !callId.equals(fields.get(CALL_ID)) && type != INVITE) {
            return;
        }
        switch (type) {
            case CHALLENGE:
                // The nonce is saved for later packets and answered with a second auth request
                // that carries it.
                nonce = fields.get(NONCE);
                send(Args.buildAuthRequest(service.getUsername(), service.getPassword(), nonce));
                break;
            case REGISTERED:
                balance = fields.get(AMOUNT);
                currency = fields.get(CURRENCY);
                registeredAt = System.currentTimeMillis();
                isRegistered = true;
                DialerService.connectionState = 103;
                service.sendToScreens("registration_changed", "");
                break;
            case REFUSED:
                isRegistered = false;
                service.sendToScreens("registration_changed", "");
                service.onCredentialsRefused();
                break;
            case RINGING:
                retransmission.clearForState(InCallRetransmissionThread.State.INVITE);
                callState = CallState.RINGING;
                break;
            case ANSWERED:
                retransmission.clearForState(InCallRetransmissionThread.State.INVITE);
                callState = CallState.CONNECTED;
                break;
            case CALL_REFUSED:
                retransmission.clearForState(InCallRetransmissionThread.State.INVITE);
                callState = CallState.READY;
                break;
            case INVITE:
                // An INVITE while another call is under way is ignored, so the caller gets no
                // answer from here.
                if (callState == CallState.READY) {
                    callId = fields.get(CALL_ID);
                    remoteNumber = fields.get(NUMBER);
                    callState = CallState.INCOMING;
                    service.openCallScreen();
                }
                break;
            case ACCEPTED:
                retransmission.clearForState(InCallRetransmissionThread.State.ACCEPT);
                // Checked before callState changes, so only a call answered here is logged as
                // incoming.
                if (callState == CallState.INCOMING) record(CallLog.Calls.INCOMING_TYPE);
                callState = CallState.CONNECTED;
                break;
            case DISCONNECT:
                // A DISCONNECT while the call is still INCOMING means the caller gave up. It is
                // logged as missed, and a missed-call notice follows.
                if (callState == CallState.INCOMING) {
                    record(CallLog.Calls.MISSED_TYPE);
                    service.notifyMissedCall(remoteNumber);
                }
                callState = CallState.READY;
                break;
            case DISCONNECTED:
                retransmission.clearForState(InCallRetransmissionThread.State.DISCONNECT);
                break;
            default:
                AppLogger.debug("unknown packet " + type);
        }
    }
}
