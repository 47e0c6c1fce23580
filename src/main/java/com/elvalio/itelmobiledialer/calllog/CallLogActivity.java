/*
 * Lists the call log from ContactRepository through a DateSectionCursorAdapter whose rows are
 * either day headers (view type 1) or calls (view type 0). A tap on a call row broadcasts a
 * startcall intent with that row's number, the same intent the dialpad sends. On each onResume the
 * cursor is fetched afresh, swapped into the adapter, and the previous cursor is closed only after
 * the swap, so the list never reads a closed cursor; onDestroy closes the last one.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.ImageUtil;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import app.wire.DateSectionCursorAdapter;
import contacts.ContactCache;
import database.ContactRepository;
import helpers.IntentFactory;

/**
 * The recent calls that the service recorded, newest first under a header per day; a tap calls the
 * number back.
 */
public class CallLogActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Starts with no cursor; onResume supplies one. It is an inner class because getView needs the
     * activity's inflater, resources and context.
     */
    private final CallAdapter adapter = new CallAdapter();
    /**
     * The cursor the adapter shows, kept here so it can be closed when replaced or when the
     * activity ends.
     */
    Cursor calls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog);
        ListView list = (ListView) findViewById(R.id.calllog_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep the old cursor until the adapter has the new one; closing it first could leave the
        // list reading a closed cursor.
        Cursor old = calls;
        calls = ContactRepository.getInstance(this).getCallLog();
        adapter.swapCursor(calls);
        adapter.notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }

    @Override
    protected void onDestroy() {
        if (calls != null) {
            calls.close();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only call rows dial; a tap on a day header does nothing.
        if (adapter.getItemViewType(position) == 0) {
            // The number is read from calls, the same cursor the adapter holds, after
            // getItem(position); the value getItem returns is not used.
            adapter.getItem(position);
            String number = calls.getString(calls.getColumnIndex("number"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "startcall", number));
        }
    }

    private final class CallAdapter extends DateSectionCursorAdapter {
        CallAdapter() {
            super(null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows show the entry of sectionHeaders at this position, inflating the header
            // layout only when no view is given to reuse.
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.mtu_log_header, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.pcl_header)).setText(sectionHeaders.get(position));
                return convertView;
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mtu_log_items, parent, false);
            }
            getItem(position);
            String number = cursor.getString(cursor.getColumnIndex("number"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            // An unknown number has no cached name: the name line then shows the number and the
            // number line is left empty, so "123" with no contact shows "123" once.
            String name = ContactCache.names.get(number);
            ((TextView) convertView.findViewById(R.id.pcl_name)).setText(name != null ? name : number);
            ((TextView) convertView.findViewById(R.id.pcl_number)).setText(name != null ? number : "");
            ((TextView) convertView.findViewById(R.id.pcl_time)).setText(
                    DateFormat.getTimeFormat(CallLogActivity.this).format(cursor.getLong(cursor.getColumnIndex("date"))));
            TextView typeView = (TextView) convertView.findViewById(R.id.pcl_type);
            // Missed calls are red, outgoing orange; every other type, incoming or not, is shown
            // as incoming in green.
            typeView.setText(type == CallLog.Calls.MISSED_TYPE ? R.string.call_missed
                    : type == CallLog.Calls.OUTGOING_TYPE ? R.string.call_outgoing : R.string.call_incoming);
            typeView.setTextColor(getResources().getColor(type == CallLog.Calls.MISSED_TYPE ? R.color.red
                    : type == CallLog.Calls.OUTGOING_TYPE ? R.color.orange : R.color.appGreen));
            // The image loader gets the name, or the number when there is no name, for the
            // contact's picture.
            ImageUtil.loadContactImage(CallLogActivity.this, ContactCache.images.get(number),
                    (ImageView) convertView.findViewById(R.id.contact_image), name != null ? name : number);
            return convertView;
        }
    }
}
