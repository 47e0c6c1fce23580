/*
 * Turns a cursor of rows with a millisecond "date" column into a list that has a header row before
 * each run of rows on the same calendar day. The constructor and swapCursor each rebuild three
 * structures indexed by list position: a header flag, a count of headers so far, and a header
 * label. getItem uses the count to reach the cursor row, and getItemViewType uses the flag so
 * subclasses can build header and row views separately.
 */
package app.wire;

import android.database.Cursor;
import android.widget.BaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class DateSectionCursorAdapter extends BaseAdapter {
	protected Cursor cursor;
	private ArrayList<Boolean> headerFlags;
	/**
	 * The count of headers at or before each list position; subtracting it gives the cursor row.
	 * For rows dated A, A, B the list is H, row, row, H, row with offsets 0, 1, 1, 1, 2, so
	 * position 3 (header B) maps to cursor row 2, its first item.
	 */
	protected ArrayList<Integer> sectionOffsets;
	protected HashMap<Integer, String> sectionHeaders;

	public DateSectionCursorAdapter(final Cursor cursor) {
		this.cursor = cursor;
		sectionHeaders = new HashMap<Integer, String>();
		sectionOffsets = new ArrayList<Integer>();
		headerFlags = new ArrayList<Boolean>();
		int index_date = 0, index = 0;
		String data;
		final DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		String previousDate = "";
		if (this.cursor != null && this.cursor.moveToFirst()) {
			do {
				data = dateFormat.format(new Date(this.cursor.getLong(this.cursor.getColumnIndex("date"))));
				// Days are compared as formatted strings against the previous row only, so rows
				// must be sorted by date to get one header per day.
				if (!previousDate.equals(data)) {
					final String today = dateFormat.format(new Date());
					// Yesterday is taken as exactly 24 hours before now.
					final String yesterday = dateFormat.format(new Date(System.currentTimeMillis() - 86400000L));
					if (data.equals(today)) {
						sectionHeaders.put(index, "Today");
					} else if (data.equals(yesterday)) {
						sectionHeaders.put(index, "Yesterday");
					} else {
						sectionHeaders.put(index, data);
					}
					sectionOffsets.add(index_date);
					headerFlags.add(true);
					index++;
					index_date++;
					previousDate = data;
				}
				sectionOffsets.add(index_date);
				headerFlags.add(false);
				index++;
			} while (this.cursor.moveToNext());
		}
	}

	@Override
	public final Object getItem(int position) {
		if (this.cursor != null) {
			// Moves the cursor as a side effect and then returns null, so subclasses read columns
			// from the cursor after this call.
			this.cursor.moveToPosition(position - sectionOffsets.get(position));
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		return headerFlags.get(position) ? 1 : 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	public final void swapCursor(final Cursor cursor) {
		this.cursor = cursor;
		// Rebuilds every table from scratch, as the constructor does; a null or empty cursor
		// leaves them all empty, so getCount returns 0.
		sectionHeaders = new HashMap<Integer, String>();
		sectionOffsets = new ArrayList<Integer>();
		headerFlags = new ArrayList<Boolean>();
		int index_date = 0, index = 0;
		String data;
		final DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		String previousDate = "";
		if (this.cursor != null && this.cursor.moveToFirst()) {
			do {
				data = dateFormat.format(new Date(this.cursor.getLong(this.cursor.getColumnIndex("date"))));
				if (!previousDate.equals(data)) {
					final String today = dateFormat.format(new Date());
					final String yesterday = dateFormat.format(new Date(System.currentTimeMillis() - 86400000L));
					if (data.equals(today)) {
						sectionHeaders.put(index, "Today");
					} else if (data.equals(yesterday)) {
						sectionHeaders.put(index, "Yesterday");
					} else {
						sectionHeaders.put(index, data);
					}
					sectionOffsets.add(index_date);
					headerFlags.add(true);
					index++;
					index_date++;
					previousDate = data;
				}
				sectionOffsets.add(index_date);
				headerFlags.add(false);
				index++;
			} while (this.cursor.moveToNext());
		}
	}

	@Override
	public final int getCount() {
		return sectionOffsets.size();
	}
}
