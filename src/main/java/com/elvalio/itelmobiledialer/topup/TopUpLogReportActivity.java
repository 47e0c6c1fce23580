/*
 * Lists past top-up requests in date sections and refreshes the status of pending ones. A loader
 * with id 0 supplies a cursor, which onLoadFinished swaps into HistoryAdapter. Each resume and
 * each reload asks the store for pending ids and, if there are any, starts a status check. The
 * status receiver copies each entry of the manager's statusResults into the store. A local
 * contact-loaded broadcast redraws the rows so that cached names and images appear. Leaving with
 * back logs out of the server on a worker thread and disconnects the shared TopUpManager.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.ImageUtil;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import contacts.ContactCache;
import database.ContactRepository;
import app.wire.DateSectionCursorAdapter;
import app.wire.ProtocolUtils;

import java.text.DateFormat;
import java.util.Date;

public class TopUpLogReportActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

	Cursor currentCursor = null;
	private ContactRepository topUpStore;
	Handler handler;
	TopUpManager topUpManager;
	private HistoryAdapter adapter;
	private ListView historyList;

	/**
	 * Ids the store still reports as pending; refreshed on every resume and reload before a status
	 * check is started.
	 */
	String[] pendingIds;

	/**
	 * Registered only between onResume and onPause, so this receiver misses status broadcasts sent
	 * while the activity is paused.
	 */
	private BroadcastReceiver topUpStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"com.elvalio.itelmobiledialer.topup.TOP_UP_CHECK_STATUS")) {

				// Each result's id and status arrive as strings and are parsed, so a non-numeric
				// value throws NumberFormatException inside onReceive.
				for (int i = 0; i < topUpManager.statusResults.size(); i++) {
					int id = Integer.parseInt(topUpManager.statusResults.get(i).id);
					int status = Integer.parseInt(topUpManager.statusResults.get(i).status);
					topUpStore.updateStatus(id,status);
				}
				// The shared wait dialog is closed only after every result has been written to the
				// store.
				TopUpManager.progressDialog.dismiss();
			}

			
		}
	};

	/**
	 * Only intents that carry the contact-info-loaded extra trigger a redraw; other extras or an
	 * empty bundle are ignored.
	 */
	private BroadcastReceiver contactLoadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if ((b != null) && b.containsKey("TYPE_CONTACT_INFO_LOADED_SIGNAL")) {

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		}

	};

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityHelper.applyTheme(this);
		setContentView(R.layout.activity_mtu_log);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		if(actionBar != null) {
			actionBar.show();
			actionBar.setTitle(getString(R.string.title_topup));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}


		// Both the manager and the store are shared instances fetched by context.
		topUpManager = TopUpManager.getInstance(TopUpLogReportActivity.this);
		topUpStore = ContactRepository.getInstance(this);

		handler = new Handler();
		historyList = (ListView) findViewById(R.id.topup_history);

		adapter = new HistoryAdapter();

		historyList.setAdapter(adapter);

		// Registered with the local broadcast manager for the whole life of the activity and
		// removed in onDestroy, unlike the status receiver, which is registered globally on each
		// resume.
		LocalBroadcastManager.getInstance(TopUpLogReportActivity.this).registerReceiver(
				contactLoadedReceiver,
				new IntentFilter("CONTACT_LOADED_INTENT_FILTER"));

		// Loader id 0 must match the id destroyed in onDestroy; its results arrive in the three
		// loader callbacks at the end of the class.
		LoaderManager.getInstance(TopUpLogReportActivity.this).initLoader(0, null, TopUpLogReportActivity.this);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(TopUpLogReportActivity.this).unregisterReceiver(contactLoadedReceiver);
		LoaderManager.getInstance(TopUpLogReportActivity.this).destroyLoader(0);
		super.onDestroy();
	}

	// Actionbar Menu////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topuplog, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up navigation goes through onBackPressed, so the logout and disconnect also run here.
		if (item.getItemId() == android.R.id.home) {

			onBackPressed();

		} else if (item.getItemId() == R.id.reload) {
			
			// Reload repeats the pending check from onResume, but also tells the user when nothing
			// is pending.
			pendingIds = topUpStore.getPendingIds();
			if(pendingIds.length > 0){
				new TopUpStatusCheckTask(this).execute("");
			}else{
				Toast.makeText(this, getString(R.string.no_pending_item_in_list), Toast.LENGTH_LONG).show();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {

		// Pending statuses are checked on every resume, including the first one right after
		// onCreate.
		pendingIds = topUpStore.getPendingIds();
		if(pendingIds.length > 0){
			new TopUpStatusCheckTask(this).execute("");
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elvalio.itelmobiledialer.topup.TOP_UP_CHECK_STATUS");
		registerReceiver(topUpStatusReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(topUpStatusReceiver);
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {

		super.onUserLeaveHint();
	}
	
	@Override
	public void onBackPressed() {

		// Closes the shared wait dialog so it does not outlive this screen.
		TopUpManager.progressDialog.dismiss();
		
		// Log out from the top-up server off the UI thread
		new Thread(new Runnable() {

			public void run() {

				try {
					// A logout is sent only while connected; its key is the MD5 hex of the
					// manager's nonce, the user name and the password, joined in that order.
					if(topUpManager.isConnected()){
						ProtocolUtils
						.sendLogoutRequest(
								topUpManager.getSocket(),
								TopUpManager.userName,
								ProtocolUtils
										.md5HexString(topUpManager.nonce
												+ TopUpManager.userName + TopUpManager.password));
					}
					// Disconnects whether or not a logout was sent, and any exception is only
					// printed.
					topUpManager.disconnect();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}	
			}

		}).start();
	
		// super runs right after the thread starts, so the activity finishes without waiting for
		// the logout.
		super.onBackPressed();
	}

	/**
	 * Cancel finishes the screen. New top-up connects in the background and opens
	 * MobileTopUpActivity only if a connection exists.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancel_topup:
			finish();

			break;
		case R.id.new_topup:

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					// The network connect happens in doInBackground to keep it off the UI thread.
					if (!topUpManager.isConnected())
						topUpManager.connect();

					if (topUpManager.isConnected()) {


						Intent moveToMobileTopUp = new Intent(
								TopUpLogReportActivity.this,
								MobileTopUpActivity.class);

						startActivity(moveToMobileTopUp);

					} else {

						TopUpManager.progressDialog.dismiss();
						// The handler was created on the UI thread in onCreate, so the toast is
						// shown there.
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(
										TopUpLogReportActivity.this,
										R.string.not_connected_to_server,
										Toast.LENGTH_LONG).show();
							}
						});
					}

					return null;
				}

			}.execute();

			break;

		}
	}

	/**
	 * Starts with no cursor until onLoadFinished swaps one in. List positions include both header
	 * rows and data rows, and type 0 marks a data row.
	 */
	private final class HistoryAdapter extends DateSectionCursorAdapter {
		public HistoryAdapter() {
			super(null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final int type = getItemViewType(position);

			if(this.cursor.getCount() <= 0){
				return convertView;
			}

			if (type == 0) {

				HistoryViewHolder holder;
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater
							.inflate(R.layout.mtu_log_items, null);

					holder = new HistoryViewHolder();
					holder.viewType = type;
					holder.nameView = (TextView) convertView
							.findViewById(R.id.pcl_name);
					holder.statusView = (TextView) convertView
							.findViewById(R.id.pcl_type);
					holder.numberView = (TextView) convertView
							.findViewById(R.id.pcl_number);
					holder.timeView = (TextView) convertView
							.findViewById(R.id.pcl_time);

					holder.imageView = (ImageView) convertView
							.findViewById(R.id.contact_image);

					holder.amountView = (TextView) convertView
							.findViewById(R.id.pcl_duration);
					convertView.setTag(holder);
				} else {
					holder = (HistoryViewHolder) convertView.getTag();

					// A recycled view whose holder records the other type gets its child views
					// looked up again, but its layout is not re-inflated.
					if (holder.viewType != type) {
						holder.viewType = type;
						holder.nameView = (TextView) convertView
								.findViewById(R.id.pcl_name);
						holder.statusView = (TextView) convertView
								.findViewById(R.id.pcl_type);
						holder.numberView = (TextView) convertView
								.findViewById(R.id.pcl_number);
						holder.timeView = (TextView) convertView
								.findViewById(R.id.pcl_time);

						holder.imageView = (ImageView) convertView
								.findViewById(R.id.contact_image);

						holder.amountView = (TextView) convertView
								.findViewById(R.id.pcl_duration);
					}
				}
				// Subtracting this position's stored offset gives the cursor row; for example,
				// position 5 with offset 2 reads row 3.
				int sectionOffset = sectionOffsets.get(position);
				this.cursor.moveToPosition(position - sectionOffset);

				String number = cursor.getString(cursor
						.getColumnIndex("number"));
				String money = cursor.getString(cursor
						.getColumnIndex("amount"));

				int status = cursor.getInt(cursor
						.getColumnIndex("status"));

				long date = cursor.getLong(cursor
						.getColumnIndex("date"));

				// A cached name goes on top with the number below it. Otherwise the number goes on
				// top with "unknown" below, and the number becomes the name passed to the image
				// loader.
				String name = ContactCache.names.get((number));
				if (name != null && !name.equals("")) {
					holder.nameView.setText(name);
					holder.numberView.setText(number);
				} else {
					name = number;
					holder.nameView.setText(number);
					holder.numberView.setText(getString(R.string.unknown));
				}
				// Only the time of the stored millisecond date is shown, in the locale's short
				// format.
				holder.timeView.setText((DateFormat.getTimeInstance(
						DateFormat.SHORT).format(new Date(date))));

				// A status of 1 shows success in green and 0 shows failed in red; any other value
				// shows pending in orange.
				if (status == 1) {
					holder.statusView.setText(getString(R.string.success));
					holder.statusView.setTextColor(getResources().getColor(
							R.color.appGreen));
				} else if (status == 0) {
					holder.statusView.setText(getString(R.string.failed));
					holder.statusView.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					holder.statusView.setText(getString(R.string.pending));
					holder.statusView.setTextColor(getResources().getColor(
							R.color.orange));
				}


				String imageUrl = ContactCache.images.get(number);

				// When there is no cached image URL, null or empty, the loader is given null
				// instead.
				if(TextUtils.isEmpty(imageUrl)) {

					ImageUtil.loadContactImage(TopUpLogReportActivity.this, null  , holder.imageView , name);

				} else {

					ImageUtil.loadContactImage(TopUpLogReportActivity.this, imageUrl , holder.imageView , name);

				}

				holder.amountView
						.setText((getString(R.string.amount) + ": " + money));

			} else {
				// Header rows use their own layout and fill only timeView in the holder.
				HistoryViewHolder holder;
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.mtu_log_header,
							null);
					holder = new HistoryViewHolder();
					holder.viewType = type;
					holder.timeView = (TextView) convertView
							.findViewById(R.id.pcl_header);
					convertView.setTag(holder);
				} else {
					holder = (HistoryViewHolder) convertView.getTag();

					if (holder.viewType != type) {
						holder.viewType = type;
						holder.timeView = (TextView) convertView
								.findViewById(R.id.pcl_header);
					}
				}
				// The header text is looked up by list position, not by cursor row.
				String header = sectionHeaders.get(position);
				holder.timeView.setText(header);
			}

			return convertView;
		}
	}

	/**
	 * Holds a row's child views. viewType records which layout they came from, and a header holder
	 * fills only timeView.
	 */
	static final class HistoryViewHolder {

		TextView nameView;
		TextView statusView;
		TextView numberView;
		TextView timeView;
		ImageView imageView;
		TextView amountView;
		int viewType;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		return new TopUpLogLoader(this,
				TopUpLogReportActivity.this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// The cursor is swapped in first, then the list is told to redraw from it.
		adapter.swapCursor(cursor);
		adapter.notifyDataSetChanged();


	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		// After a reset the loader's cursor is no longer valid, so the adapter drops it and the
		// list redraws empty.
		adapter.swapCursor(null);
		adapter.notifyDataSetChanged();
	}

}
