/*
 * Checks PhoneBookActivity against a phone book of 53 rows served by DialerServiceTest.Contacts:
 * the list's size and order, jumps made by touching the letter index, and the call broadcast sent
 * when a row is clicked. touch drives the index by dispatching a real touch event, then lets the
 * main looper run.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.service.DialerServiceTest;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookActivityTest {
    @Test
    public void listsThePhoneBookJumpsToALetterAndCalls() {
        DialerServiceTest.Contacts.rows.clear();
        DialerServiceTest.Contacts.rows.add(new String[]{"555", "1 Taxi", null, null});
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            for (int i = 1; i <= 2; i++) {
                // Two rows per letter, with numbers built from the letter's offset plus 10: 'A'
                // gives "+1 555-01101" and "+1 555-01102", and 'M' gives "+1 555-01221".
                DialerServiceTest.Contacts.rows.add(new String[]{"+1 555-01" + (letter - 'A' + 10) + i, letter + "name" + i, null, null});
            }
        }
        Robolectric.setupContentProvider(DialerServiceTest.Contacts.class, ContactsContract.AUTHORITY);
        List<String> calls = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { calls.add(i.getStringExtra("startcall")); }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));

        PhoneBookActivity activity = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.phonebook_list);
        // One "1 Taxi" row plus 26 letters times 2 names gives 53 rows.
        assertEquals(53, list.getAdapter().getCount());
        // Row 0 is "1 Taxi", rows 1 and 2 are A's names, row 3 is Bname1 and row 4 is Bname2.
        TextView name = list.getAdapter().getView(4, null, list).findViewById(R.id.pcl_name);
        assertEquals("Bname2", name.getText().toString());

        // "M", the 13th letter of the index, starts at row 25 (after "1 Taxi" under "#").
        touch(activity, 12);
        assertEquals(25, list.getFirstVisiblePosition());

        // Row 25 is Mname1, whose number "+1 555-01221" is expected back as digits only.
        shadowOf(list).performItemClick(25);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("15550122" + 1), calls);
        touch(activity, 25); // Z and # are on the screen too
        // Z's two names are rows 51 and 52, the last rows of the list.
        assertEquals(52, list.getLastVisiblePosition());
        // Index row 26 is "#", whose section holds "1 Taxi" at row 0.
        touch(activity, 26);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /** Touches the middle of the index's row. */
    static void touch(PhoneBookActivity activity, int row) {
        // The child position is taken as the letter's position, so this relies on every index row
        // being laid out as a child.
        View letter = ((ListView) activity.findViewById(R.id.lvIndex)).getChildAt(row);
        // getTop is relative to the index ListView, so y is in the coordinates of the view that
        // receives the event.
        float y = letter.getTop() + letter.getHeight() / 2f;
        ((View) letter.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Advances the main looper by a second so that work the touch posted with a delay runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
