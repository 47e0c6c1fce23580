/*
 * Seeds the app's call_log table with three calls on three different days and opens
 * CallLogActivity. It then checks the day headers, row texts, type labels and colours. Finally it
 * taps a header and a call and checks which numbers are broadcast to be called.
 */
package com.elvalio.itelmobiledialer.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import database.ContactRepository;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {
    @Test
    public void listsCallsUnderDayHeadersAndCallsBackOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        ContactRepository repo = ContactRepository.getInstance(app);
        // Clears rows left by earlier tests, so the list holds exactly these three calls.
        repo.getWritableDatabase().delete("call_log", null, null);
        // Three days back, so its header is the formatted date rather than Today or Yesterday.
        long older = System.currentTimeMillis() - 3 * 86400000L;
        for (long ago : new long[]{older, System.currentTimeMillis() - 86400000L}) {
            ContentValues call = new ContentValues();
            call.put("number", "555000" + (ago == older ? 3 : 2));
            call.put("type", ago == older ? Calls.INCOMING_TYPE : Calls.OUTGOING_TYPE);
            call.put("date", ago);
            repo.getWritableDatabase().insert("call_log", null, call);
        }
        // insertCall stamps the call with the current time, so it lands under Today as the newest
        // row.
        repo.insertCall("5550001", Calls.MISSED_TYPE);
        List<String> calls = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { calls.add(i.getStringExtra("startcall")); }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));

        ListView list = Robolectric.buildActivity(CallLogActivity.class).setup().get().findViewById(R.id.calllog_list);
        String[] texts = {"Today", "5550001", "Yesterday", "5550002", new SimpleDateFormat("dd, MMM yyyy").format(new Date(older)), "5550003"};
        String[] types = {null, "Missed", null, "Outgoing", null, "Incoming"};
        int[] colours = {0, 0xFFD32F2F, 0, 0xFFF57C00, 0, 0xFF2E7D32};
        // Six rows: each of the three days gets a header row followed by its one call, newest day
        // first.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(types[i] == null ? R.id.pcl_header : R.id.pcl_name);
            assertEquals(texts[i], text.getText().toString());
            if (types[i] != null) {
                TextView type = row.findViewById(R.id.pcl_type);
                assertEquals(types[i], type.getText().toString());
                assertEquals(colours[i], type.getCurrentTextColor());
            }
        }

        // Row 0 is a header, so tapping it starts no call; row 3 is the call to 5550002.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(3);
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("5550002"), calls);
    }
}
