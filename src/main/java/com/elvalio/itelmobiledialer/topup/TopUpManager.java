/*
 * Runs one TCP session that connect() opens with the settings configure() stored. It reads the
 * server's challenge, logs in with an MD5 key over nonce, user and password, and reads the
 * operator list. After that a background thread takes over the input. That reader turns a top-up
 * result into a local broadcast, and a status answer into a new statusResults list plus a
 * broadcast. getSocket() exposes the open socket; connect and disconnect are synchronized on the
 * instance.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.wire.PacketBuffer;
import app.wire.ProtocolUtils;
import logging.AppLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The session with the top-up server (TCP, on the signalling proxy's host and port). Packets: the
 * server's challenge 0x100 (nonce 1153); login 0x101 (user 769, key 770), answered with result
 * 776 (1 accepted) and the nonce; the operators 0x103 (id 802, name 803); the top-up request 269,
 * answered by 0x10E (id 775, result 776); the status request 0x10F (ids 775), answered by 0x110
 * (id 775 and status 776 each); logout 0x102.
 */
public final class TopUpManager {
	static final int CHALLENGE = 0x100, LOGIN = 0x101, OPERATORS = 0x103, TOP_UP_RESULT = 0x10E,
			STATUS_REQUEST = 0x10F, STATUS_RESULT = 0x110;
	static final int USER = 769, KEY = 770, NUMBER = 773, AMOUNT = 774, ID = 775, RESULT = 776,
			OPERATOR = 802, OPERATOR_NAME = 803, NONCE = 1153;
	static final String TOP_UP_RESULT_ACTION = "com.elvalio.itelmobiledialer.topup.TOP_UP_RESULT";

	/**
	 * Set by configure(), which has to run before connect().
	 */
	public static String userName;
	public static String password;
	/**
	 * Created from the context first passed to getInstance and kept afterwards.
	 */
	public static ProgressDialog progressDialog;
	private static String host;
	private static int port;
	private static TopUpManager instance;

	private final Context context;
	private Socket socket;
	public String nonce;
	public final LoginInfo loginInfo = new LoginInfo();
	public final OperatorInfo operatorInfo = new OperatorInfo();
	public final Selection selection = new Selection();
	public final ArrayList<StatusResult> statusResults = new ArrayList<StatusResult>();

	private TopUpManager(Context context) {
		// The application context, so the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized TopUpManager getInstance(Context context) {
		if (instance == null) {
			// The first context given wins; later calls reuse the instance and the dialog.
			instance = new TopUpManager(context);
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		return instance;
	}

	public static void configure(int port, String user, String password, String host) {
		TopUpManager.port = port;
		TopUpManager.userName = user;
		TopUpManager.password = password;
		TopUpManager.host = host;
	}

	// Logs in and reads the operators; on any refusal or error it stays disconnected.
	public synchronized void connect() {
		Socket s = null;
		try {
			s = new Socket(host, port);
			InputStream in = s.getInputStream();
			// The first packet read is taken as the challenge, and only its NONCE field is used.
			nonce = field(readPacket(in), NONCE);
			PacketBuffer login = new PacketBuffer(LOGIN);
			login.writeHeader();
			login.addString(USER, userName);
			login.addString(KEY, ProtocolUtils.md5HexString(nonce + userName + password));
			s.getOutputStream().write(PacketBuffer.extractPacket(login.getBytes()));
			byte[] answer = readPacket(in);
			// Any RESULT other than "1", a missing one included, closes the new socket and leaves
			// the socket field as it was.
			if (!"1".equals(field(answer, RESULT))) {
				AppLogger.error("top-up login refused for " + userName);
				s.close();
				return;
			}
			// The login answer's nonce is kept in loginInfo, apart from the challenge nonce above.
			loginInfo.nonce = field(answer, NONCE);
			byte[] list = readPacket(in);
			// Ids and names are paired by position, so the second OPERATOR goes with the second
			// OPERATOR_NAME. Each id is read as a 2-byte value.
			ArrayList<byte[]> ids = fields(list, OPERATOR);
			ArrayList<byte[]> names = fields(list, OPERATOR_NAME);
			operatorInfo.operators.clear();
			for (int i = 0; i < ids.size(); i++) {
				operatorInfo.operators.add(new Operator(PacketBuffer.readShort(ids.get(i), 0),
						new String(names.get(i), StandardCharsets.ISO_8859_1)));
			}
			// Set only after login and the list succeed, so isConnected stays false for a session
			// that is only half done.
			socket = s;
			startReader(s);
		} catch (Exception e) {
			AppLogger.error(e);
			try {
				if (s != null) s.close();
			} catch (IOException ignored) {
			}
		}
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	public Socket getSocket() {
		return socket;
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				AppLogger.error(e);
			}
			socket = null;
		}
	}

	// Reads the server's answers until the socket closes: a top-up result goes to the confirm
	// screen, the statuses to the history. When the server drops the session, the reader closes it,
	// so the next request logs in again.
	private void startReader(final Socket s) throws IOException {
		final InputStream in = s.getInputStream();
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						// readPacket throws EOFException when the server closes the stream, and
						// that ends the loop.
						byte[] packet = readPacket(in);
						int type = PacketBuffer.readShort(packet, 0);
						if (type == TOP_UP_RESULT) {
							Intent intent = new Intent(TOP_UP_RESULT_ACTION);
							intent.putExtra("id", Integer.parseInt(field(packet, ID)));
							intent.putExtra("status", Integer.parseInt(field(packet, RESULT)));
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						} else if (type == STATUS_RESULT) {
							ArrayList<byte[]> ids = fields(packet, ID);
							ArrayList<byte[]> states = fields(packet, RESULT);
							// Each status answer replaces the whole list, cleared and refilled on
							// this thread.
							statusResults.clear();
							for (int i = 0; i < ids.size(); i++) {
								statusResults.add(new StatusResult(new String(ids.get(i), StandardCharsets.ISO_8859_1),
										new String(states.get(i), StandardCharsets.ISO_8859_1)));
							}
							// A global broadcast, unlike the local one used for top-up results.
							context.sendBroadcast(new Intent("com.elvalio.itelmobiledialer.topup.TOP_UP_CHECK_STATUS"));
						}
					}
				} catch (IOException e) {
					AppLogger.debug("top-up reader ends: " + e.getMessage());
					try {
						// Once closed here, isConnected returns false while the socket field still
						// refers to this socket.
						s.close();
					} catch (IOException ignored) {
					}
				}
			}
		}).start();
	}

	// One whole packet: the header's length (bytes 2-3) counts the header too.
	static byte[] readPacket(InputStream in) throws IOException {
		byte[] packet = new byte[4];
		// DataInputStream adds no buffer of its own, so nothing past this packet is consumed.
		DataInputStream data = new DataInputStream(in);
		data.readFully(packet);
		// If bytes 2-3 hold 12, the packet is 12 bytes long: the 4 header bytes already read plus
		// 8 more.
		int length = PacketBuffer.readShort(packet, 2);
		byte[] whole = new byte[length];
		System.arraycopy(packet, 0, whole, 0, 4);
		data.readFully(whole, 4, length - 4);
		return whole;
	}

	// The values of every field with this tag, in order.
	static ArrayList<byte[]> fields(byte[] packet, int tag) {
		ArrayList<byte[]> values = new ArrayList<byte[]>();
		int offset = 4;
		// Each field is tag (2), length (2) and value. A field at offset 4 with length 5 puts the
		// next one at 13.
		while (offset + 4 <= packet.length) {
			int length = PacketBuffer.readShort(packet, offset + 2);
			if (PacketBuffer.readShort(packet, offset) == tag) {
				values.add(ProtocolUtils.copyBytes(packet, offset + 4, length));
			}
			offset += 4 + length;
		}
		return values;
	}

	static String field(byte[] packet, int tag) {
		ArrayList<byte[]> values = fields(packet, tag);
		// null when the tag is missing; when it repeats, the first value.
		return values.isEmpty() ? null : new String(values.get(0), StandardCharsets.ISO_8859_1);
	}

	public static final class LoginInfo {
		public String nonce;
	}

	public static final class OperatorInfo {
		public final ArrayList<Operator> operators = new ArrayList<Operator>();
	}

	public static final class Operator {
		private final int id;
		public final String name;

		Operator(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Filled by MobileTopUpActivity before the confirm screen opens; that screen reads it for the
	 * summary and the log entry.
	 */
	public static final class Selection {
		public String amount;
	}

	/**
	 * One history entry from a status answer: an id and its state, as the server sent them and
	 * paired by position.
	 */
	public static final class StatusResult {
		public final String id;
		public final String status;

		StatusResult(String id, String status) {
			this.id = id;
			this.status = status;
		}
	}
}
