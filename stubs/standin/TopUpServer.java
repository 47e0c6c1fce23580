// Stand-in for the operator's mobile top-up server: TCP on the signalling host and port. It logs an
// account in with a nonce challenge and the MD5 key, lists the mobile operators of the data file
// (topup.operator.<id>=<name>), takes top-ups (packet 269) against the account's balance, and
// answers the status of given top-ups: an accepted one is pending until the operator delivers it,
// topup.deliveryMillis after it was taken. Stopped, it drops its open sessions too.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TopUpServer {
    static final int CHALLENGE = 0x100, LOGIN = 0x101, LOGOUT = 0x102, OPERATORS = 0x103, TOP_UP = 269;
    static final int TOP_UP_RESULT = 0x10E, STATUS_REQUEST = 0x10F, STATUS_RESULT = 0x110;
    static final int USER = 769, KEY = 770, NUMBER = 773, AMOUNT = 774, ID = 775, RESULT = 776;
    static final int OPERATOR = 802, OPERATOR_NAME = 803, NONCE = 1153;

    /** A top-up: status 0 refused, else delivered (1) once deliveryMillis have passed since taken (2). */
    static final class TopUp {
        final String user;
        final boolean accepted;
        final long taken = System.currentTimeMillis();

        TopUp(String user, boolean accepted) {
            this.user = user;
            this.accepted = accepted;
        }
    }

    private final Accounts accounts;
    private final Properties data;
    private final List<String> log;
    private final long deliveryMillis;
    private final Map<Integer, TopUp> topUps = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();
    private ServerSocket server;
    private final List<Socket> sessions = new java.util.concurrent.CopyOnWriteArrayList<>();

    public TopUpServer(Accounts accounts, Properties data, List<String> log) {
        this.accounts = accounts;
        this.data = data;
        this.log = log;
        this.deliveryMillis = Long.parseLong(data.getProperty("topup.deliveryMillis", "0"));
    }

    public void start(String host, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sessions.add(socket);
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        try {
            server.close();
            for (Socket session : sessions) {
                session.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "topup");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        String nonce = Long.toHexString(random.nextLong());
        String user = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            out.write(Packets.build(CHALLENGE, NONCE, nonce));
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                byte[] bytes = new byte[(head[2] & 255) << 8 | head[3] & 255];
                System.arraycopy(head, 0, bytes, 0, 4);
                in.readFully(bytes, 4, bytes.length - 4);
                Packets p = Packets.parse(bytes, bytes.length);
                String key = p.get(KEY);
                boolean keyed = accounts.checkKey(p.get(USER), nonce, key);
                log.add("TOPUP " + Integer.toHexString(p.type) + " " + p.get(USER) + (keyed ? "" : " refused"));
                if (p.type == LOGIN) {
                    out.write(Packets.build(LOGIN, RESULT, keyed ? 1 : 0, NONCE, nonce));
                    if (!keyed) {
                        return;
                    }
                    user = p.get(USER);
                    out.write(operators());
                } else if (p.type == LOGOUT && keyed || user == null) {
                    return;
                } else if (p.type == TOP_UP) {
                    out.write(topUp(p, keyed && user.equals(p.get(USER))));
                } else if (p.type == STATUS_REQUEST && keyed) {
                    out.write(statuses(p.get(USER), p.all(ID)));
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            sessions.remove(socket);
        }
    }

    private byte[] operators() {
        List<Object> fields = new ArrayList<>();
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith("topup.operator.")) {
                // the id as two bytes, as the app's PacketBuffer.addIntPair writes it
                int id = Integer.parseInt(name.substring("topup.operator.".length()));
                fields.addAll(List.of(OPERATOR, "" + (char) (id >> 8 & 255) + (char) (id & 255),
                        OPERATOR_NAME, data.getProperty(name)));
            }
        }
        return Packets.build(OPERATORS, fields.toArray());
    }

    private byte[] topUp(Packets p, boolean keyed) {
        String operator = p.get(OPERATOR);
        boolean known = operator != null && operator.length() == 2
                && data.getProperty("topup.operator." + (operator.charAt(0) << 8 | operator.charAt(1))) != null;
        boolean accepted = false;
        try {
            accepted = keyed && known && p.get(NUMBER) != null && !p.get(NUMBER).isEmpty()
                    && accounts.debit(p.get(USER), new BigDecimal(p.get(AMOUNT)));
        } catch (NumberFormatException e) {
            // not an amount: refused
        }
        int id = nextId.getAndIncrement();
        TopUp topUp = new TopUp(p.get(USER), accepted);
        topUps.put(id, topUp);
        return Packets.build(TOP_UP_RESULT, ID, id, RESULT, status(topUp));
    }

    private byte[] statuses(String user, List<String> ids) {
        List<Object> fields = new ArrayList<>();
        for (String id : ids) {
            TopUp topUp = id.matches("\\d{1,9}") ? topUps.get(Integer.parseInt(id)) : null;
            if (topUp != null && topUp.user.equals(user)) {
                fields.addAll(List.of(ID, id, RESULT, status(topUp)));
            }
        }
        return Packets.build(STATUS_RESULT, fields.toArray());
    }

    private int status(TopUp topUp) {
        return !topUp.accepted ? 0 : System.currentTimeMillis() - topUp.taken >= deliveryMillis ? 1 : 2;
    }
}
