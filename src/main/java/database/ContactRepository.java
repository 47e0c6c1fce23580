package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The app's own database: the mobile top-up log (status 1 success, 0 failed, 2 pending).
 */
public final class ContactRepository extends SQLiteOpenHelper {
	public static final Uri TOP_UP_URI = Uri.parse("content://com.elvalio.itelmobiledialer/topup");
	public static final int PENDING = 2;
	private static ContactRepository instance;
	private final Context context;

	private ContactRepository(Context context) {
		super(context, "MobileDialer.db", null, 1);
		this.context = context;
	}

	public static synchronized ContactRepository getInstance(Context context) {
		if (instance == null) {
			instance = new ContactRepository(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE topup_log (_id INTEGER PRIMARY KEY, number TEXT, amount TEXT, status INTEGER, date INTEGER)");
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
		getWritableDatabase().insertWithOnConflict("topup_log", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		context.getContentResolver().notifyChange(TOP_UP_URI, null);
	}

	public void updateStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		getWritableDatabase().update("topup_log", values, "_id = ?", new String[] {String.valueOf(id)});
		context.getContentResolver().notifyChange(TOP_UP_URI, null);
	}

	public String[] getPendingIds() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("topup_log", new String[] {"_id"}, "status = ?",
				new String[] {String.valueOf(PENDING)}, null, null, null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids.toArray(new String[0]);
	}

	// Newest first, so each day's rows stay together under one header.
	public Cursor getTopUpLog() {
		Cursor cursor = getReadableDatabase().query("topup_log", null, null, null, null, null, "date DESC");
		cursor.setNotificationUri(context.getContentResolver(), TOP_UP_URI);
		return cursor;
	}
}
