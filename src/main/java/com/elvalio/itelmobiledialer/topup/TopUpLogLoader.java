/*
 * Loads the top-up log cursor off the main thread and keeps it in the activity's currentCursor
 * field as the single live cursor. A content observer on that cursor marks the loader changed, so
 * the next start reloads. Delivering a new cursor closes the old one, and reset closes the current
 * one.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import database.ContactRepository;

// The top-up log, newest first; it loads again whenever the log changes.
final class TopUpLogLoader extends AsyncTaskLoader<Cursor> {

	final TopUpLogReportActivity activity;
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

	TopUpLogLoader(Context context, TopUpLogReportActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = ContactRepository.getInstance(getContext()).getTopUpLog();
		// getCount() runs the query here on the background thread, so the cursor is filled before
		// it reaches the UI.
		cursor.getCount();
		cursor.registerContentObserver(observer);
		return cursor;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		Cursor old = activity.currentCursor;
		activity.currentCursor = cursor;
		// The activity's field is updated even while stopped, so the cursor is kept for the next
		// start and the old one is still closed.
		if (isStarted()) {
			super.deliverResult(cursor);
		}
		if (old != null && old != cursor && !old.isClosed()) {
			old.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (activity.currentCursor != null) {
			deliverResult(activity.currentCursor);
		}
		// Reloads after a content change or when no cursor exists yet. Otherwise the cached cursor
		// delivered above is enough.
		if (takeContentChanged() || activity.currentCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();
		if (activity.currentCursor != null && !activity.currentCursor.isClosed()) {
			activity.currentCursor.close();
		}
		activity.currentCursor = null;
	}
}
