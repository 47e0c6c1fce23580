/*
 * A single SQLiteOpenHelper over MobileDialer.db, with three tables created at version 1. Top-up
 * writes replace or update rows and then notify TOP_UP_URI. getTopUpLog's cursor watches that URI,
 * so its observers hear of each top-up change. Call and message rows are appended with ids that
 * SQLite assigns. updateNotification recounts unread messages and shows or cancels a single
 * notification.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;

import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.util.ArrayList;

/**
 * The app's own database: the mobile top-up log (status 1 success, 0 failed, 2 pending) and the
 * messages the app received (type 0 not read yet), and the calls the service placed or took (type as
 * CallLog.Calls: 1 incoming, 2 outgoing, 3 missed).
 */
public final class ContactRepository extends SQLiteOpenHelper {
	public static final Uri TOP_UP_URI = Uri.parse("content://com.elvalio.itelmobiledialer/topup");
	/**
	 * The status of a top-up still awaiting the server's answer; getPendingIds selects by it.
	 */
	public static final int PENDING = 2;
	/**
	 * A fixed id, so each update replaces the one messages notification and cancel removes it.
	 */
	private static final int MESSAGES_NOTIFICATION = 1;
	private static ContactRepository instance;
	private final Context context;

	private ContactRepository(Context context) {
		super(context, "MobileDialer.db", null, 1);
		this.context = context;
	}

	/**
	 * Synchronized so that two threads can't both create the helper.
	 */
	public static synchronized ContactRepository getInstance(Context context) {
		if (instance == null) {
			// The application context is held, so no activity is kept alive by the singleton.
			instance = new ContactRepository(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE topup_log (_id INTEGER PRIMARY KEY, number TEXT, amount TEXT, status INTEGER, date INTEGER)");
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, timestamp INTEGER, type INTEGER, link_flag INTEGER)");
		db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// A top-up by the id that the server gave it.
	public void insert(int id, String number, String amount, int status) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("number", number);
		values.put("amount", amount);
		values.put("status", status);
		values.put("date", System.currentTimeMillis());
		// CONFLICT_REPLACE makes a repeated server id overwrite the old row, including its date.
		getWritableDatabase().insertWithOnConflict("topup_log", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		context.getContentResolver().notifyChange(TOP_UP_URI, null);
	}

	public void updateStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Only the status changes and the date is kept; an unknown id updates no row but still
		// notifies.
		getWritableDatabase().update("topup_log", values, "_id = ?", new String[] {String.valueOf(id)});
		context.getContentResolver().notifyChange(TOP_UP_URI, null);
	}

	public String[] getPendingIds() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("topup_log", new String[] {"_id"}, "status = ?",
				new String[] {String.valueOf(PENDING)}, null, null, null);
		while (cursor.moveToNext()) {
			// Ids are returned as strings, the form the status request sends them in.
			ids.add(cursor.getString(0));
		}
		cursor.close();
		// Returns an empty array when nothing is pending.
		return ids.toArray(new String[0]);
	}

	// Newest first, so each day's rows stay together under one header.
	public Cursor getTopUpLog() {
		Cursor cursor = getReadableDatabase().query("topup_log", null, null, null, null, null, "date DESC");
		// Changes notified on TOP_UP_URI mark this cursor's content as changed.
		cursor.setNotificationUri(context.getContentResolver(), TOP_UP_URI);
		return cursor;
	}

	public void insertCall(String number, int type) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", System.currentTimeMillis());
		// _id is left to SQLite, so each call adds a new row.
		getWritableDatabase().insert("call_log", null, values);
	}

	// Newest first, so each day's calls stay together under one header.
	public Cursor getCallLog() {
		return getReadableDatabase().query("call_log", null, null, null, null, null, "date DESC");
	}

	public long insertMessage(MessageEntry entry) {
		ContentValues values = new ContentValues();
		values.put("title", entry.title);
		values.put("body", entry.body);
		values.put("timestamp", entry.timestamp);
		values.put("type", entry.type);
		values.put("link_flag", entry.linkFlag);
		// Returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert("messages", null, values);
	}

	// The notification of the unread messages: their count and the newest title, none without any.
	@SuppressWarnings("deprecation")
	public void updateNotification() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Cursor cursor = getReadableDatabase().query("messages", new String[] {"title"}, "type = ?",
				new String[] {"0"}, null, null, "timestamp DESC");
		int unread = cursor.getCount();
		String title = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		// With no unread messages, any earlier notification is removed.
		if (unread == 0) {
			manager.cancel(MESSAGES_NOTIFICATION);
			return;
		}
		// From API 26 on, this call also creates the messages channel each time.
		Notification.Builder builder = ActivityHelper.notificationBuilder(context, "messages", R.string.messages);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(context.getString(R.string.unread_messages, unread));
		manager.notify(MESSAGES_NOTIFICATION, builder.build());
	}
}
