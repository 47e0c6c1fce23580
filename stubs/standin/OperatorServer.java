// Stand-in for the operator's servers, on this machine: provisioning (the operator's settings for
// an operator code) and signalling (registration with a nonce challenge and the MD5 key, balance,
// presence, calls, dialed digits) over UDP, from the data file operator-server.properties; and over
// HTTP (a free port of the same host) the operators' images, the files of images/ beside that file.
// Start: java -cp target/classes standin.OperatorServer [data file] (see README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OperatorServer {
    public static final String DATA_FILE = "stubs/standin/operator-server.properties";
    static final int REGISTER = 0x0482, PRESENCE_LIST = 0x010E, PRESENCE_UPDATE = 0x0110;
    static final int CHALLENGE = 0x0501, REGISTERED = 0x0502, REFUSED = 0x0503;
    static final int INVITE = 0x0601, ACCEPT = 0x0602, DISCONNECT = 0x0603, DIGITS = 0x0604;
    static final int RINGING = 0x0611, ANSWERED = 0x0612, CALL_REFUSED = 0x0613;
    static final int ACCEPTED = 0x0614, DISCONNECTED = 0x0615;
    static final int OPERATOR_REQUEST = 0x0701, OPERATOR_SETTINGS = 0x0702, OPERATOR_UNKNOWN = 0x0703;
    static final int USER = 769, KEY = 770, NUMBER = 773, AMOUNT = 774, CURRENCY = 775;
    static final int CALL_ID = 1100, NONCE = 1153, ENTRY = 1165, OPERATION = 1166, OPERATOR_CODE = 1170, SETTINGS = 1171;
    private static final Map<Integer, String> NAMES = Map.ofEntries(Map.entry(REGISTER, "REGISTER"),
            Map.entry(PRESENCE_LIST, "PRESENCE_LIST"), Map.entry(PRESENCE_UPDATE, "PRESENCE_UPDATE"),
            Map.entry(INVITE, "INVITE"), Map.entry(ACCEPT, "ACCEPT"), Map.entry(DISCONNECT, "DISCONNECT"),
            Map.entry(DIGITS, "DIGITS"), Map.entry(OPERATOR_REQUEST, "OPERATOR"));

    public final Properties data = new Properties();
    public final Accounts accounts;
    /** While set, requests are logged but not answered. */
    public volatile boolean silent;
    /** One line per request received: its name, user and other values, e.g. "INVITE 1001 5550100 1f". */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Each account's presence contacts and subscriptions. */
    public final Map<String, Set<String>> presence = new ConcurrentHashMap<>();

    private final Map<String, String> nonces = new ConcurrentHashMap<>();
    private final Map<String, SocketAddress> registered = new ConcurrentHashMap<>();
    /** call id to {caller, callee}. */
    private final Map<String, String[]> calls = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private DatagramSocket udp;
    private TopUpServer topUp;
    private HttpServer http;
    private final Path images;

    public OperatorServer(Path dataFile) throws IOException {
        try (java.io.Reader in = Files.newBufferedReader(dataFile)) {
            data.load(in);
        }
        accounts = new Accounts(data);
        images = dataFile.toAbsolutePath().getParent().resolve("images");
    }

    public static void main(String[] args) throws Exception {
        OperatorServer server = new OperatorServer(Paths.get(args.length > 0 ? args[0] : DATA_FILE));
        int port = server.start(-1);
        System.out.println("Operator stand-in server on " + server.host() + ":" + port);
        Thread.currentThread().join();
    }

    public String host() {
        return data.getProperty("host", "127.0.0.1");
    }

    /** Binds to the data file's port when port is -1, any free port when 0; returns the port. */
    public synchronized int start(int port) throws IOException {
        int bind = port < 0 ? Integer.parseInt(data.getProperty("port")) : port;
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host()), bind));
        Thread thread = new Thread(this::serveUdp, "operator-udp");
        thread.setDaemon(true);
        thread.start();
        topUp = new TopUpServer(accounts, data, log);
        topUp.start(host(), udp.getLocalPort());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host()), 0), 0);
        http.createContext("/images/", this::serveImage);
        http.start();
        return udp.getLocalPort();
    }

    public int getPort() {
        return udp.getLocalPort();
    }

    public synchronized void stop() {
        udp.close();
        topUp.stop();
        http.stop(0);
    }

    /** GET /images/<name>: the file of that name in images/, else 404. */
    private void serveImage(HttpExchange exchange) throws IOException {
        Path file = images.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private void serveUdp() {
        byte[] buffer = new byte[8192];
        while (!udp.isClosed()) {
            try {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                udp.receive(datagram);
                Packets packet = Packets.parse(buffer, datagram.getLength());
                StringBuilder line = new StringBuilder(NAMES.getOrDefault(packet.type, "UNKNOWN"));
                for (int i = 0; i < packet.tags.size(); i++) {
                    if (packet.tags.get(i) != KEY && packet.tags.get(i) != NONCE) {
                        line.append(' ').append(packet.values.get(i));
                    }
                }
                log.add(line.toString());
                if (!silent) {
                    handle(packet, datagram.getSocketAddress());
                }
            } catch (IOException | RuntimeException e) {
                if (udp.isClosed()) {
                    return;
                }
                e.printStackTrace();
            }
        }
    }

    private void send(SocketAddress to, byte[] packet) throws IOException {
        if (to != null) {
            udp.send(new DatagramPacket(packet, packet.length, to));
        }
    }

    private void handle(Packets p, SocketAddress from) throws IOException {
        String user = p.get(USER);
        String callId = p.get(CALL_ID);
        if (p.type == OPERATOR_REQUEST) {
            send(from, operatorSettings(p.get(OPERATOR_CODE)));
            return;
        }
        if (p.type == REGISTER && (p.get(NONCE) == null || p.get(NONCE).isEmpty())) {
            String nonce = Long.toHexString(random.nextLong());
            nonces.put(String.valueOf(user), nonce);
            send(from, Packets.build(CHALLENGE, NONCE, nonce));
            return;
        }
        String nonce = p.get(NONCE);
        if (nonce == null || !nonce.equals(nonces.get(user)) || !accounts.checkKey(user, nonce, p.get(KEY))) {
            registered.remove(String.valueOf(user));
            send(from, Packets.build(REFUSED));
            return;
        }
        Set<String> watched = presence.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
        switch (p.type) {
            case REGISTER:
                registered.put(user, from);
                send(from, Packets.build(REGISTERED, AMOUNT, accounts.balance(user).toPlainString(),
                        CURRENCY, accounts.find(user).currency));
                break;
            case PRESENCE_UPDATE:
                if ("1".equals(p.get(OPERATION))) {
                    watched.remove(p.get(ENTRY));
                } else {
                    watched.add(p.get(ENTRY));
                }
                break;
            case PRESENCE_LIST:
                for (String entry : p.all(ENTRY)) {
                    if (entry.startsWith("-")) {
                        watched.remove(entry.substring(1));
                    } else {
                        watched.add(entry);
                    }
                }
                break;
            case INVITE:
                String callee = p.get(NUMBER);
                calls.putIfAbsent(callId, new String[]{user, callee});
                if (accounts.find(callee) != null) {
                    SocketAddress to = registered.get(callee);
                    send(to, Packets.build(INVITE, NUMBER, user, CALL_ID, callId));
                    send(from, Packets.build(to != null ? RINGING : CALL_REFUSED, CALL_ID, callId));
                } else {
                    boolean paid = accounts.balance(user).compareTo(BigDecimal.ZERO) > 0;
                    send(from, Packets.build(paid ? ANSWERED : CALL_REFUSED, CALL_ID, callId));
                }
                break;
            case ACCEPT:
                String[] call = calls.get(String.valueOf(callId));
                if (call != null && user.equals(call[1])) {
                    send(registered.get(call[0]), Packets.build(ANSWERED, CALL_ID, callId));
                    send(from, Packets.build(ACCEPTED, CALL_ID, callId));
                }
                break;
            case DISCONNECT:
                String[] ended = calls.remove(String.valueOf(callId));
                if (ended != null) {
                    send(registered.get(user.equals(ended[0]) ? ended[1] : ended[0]), Packets.build(DISCONNECT, CALL_ID, callId));
                }
                send(from, Packets.build(DISCONNECTED, CALL_ID, callId));
                break;
            default:
                // DIGITS: the log line holds them
                break;
        }
    }

    /** The operator's settings as properties text, with this server as the signalling address. */
    private byte[] operatorSettings(String code) throws IOException {
        Properties settings = new Properties();
        String prefix = "operator." + code + ".";
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                settings.setProperty(name.substring(prefix.length()), data.getProperty(name));
            }
        }
        if (code == null || settings.isEmpty()) {
            return Packets.build(OPERATOR_UNKNOWN);
        }
        settings.setProperty("signalingHost", host());
        settings.setProperty("signalingPort", String.valueOf(getPort()));
        // An image address given as a path is on this server's HTTP port.
        if (settings.getProperty("imageDownloadURL", "").startsWith("/")) {
            settings.setProperty("imageDownloadURL", "http://" + host() + ":" + http.getAddress().getPort()
                    + settings.getProperty("imageDownloadURL"));
        }
        StringWriter text = new StringWriter();
        settings.store(text, null);
        return Packets.build(OPERATOR_SETTINGS, SETTINGS, text.toString());
    }
}
