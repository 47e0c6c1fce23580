/*
 * Lists the device's phone numbers sorted case-insensitively by display name, with an alphabet
 * index fragment that maps each letter to its first row. Every resume reloads the list: load
 * clears the adapter rows and the index's label positions, refills both from one contacts query,
 * then notifies the adapter. A tap reduces the row's number to digits and sends a local
 * "startcall" broadcast, so the call is placed by whoever listens on that action.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.util.AdapterHost;
import com.elvalio.itelmobiledialer.util.AlphabetIndexFragment;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.ImageUtil;
import com.elvalio.itelmobiledialer.util.ScrollStateListener;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import helpers.IntentFactory;

import java.util.Locale;

/**
 * The phone book's numbers by name, with the A to Z index beside them; a tap calls the number.
 */
public class PhoneBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Rows of name, number and thumbnail. */
    private final ContactAdapter adapter = new ContactAdapter();
    /**
     * Created in onCreate and given the list view; load writes into its labelPositions, so load
     * relies on onCreate having set this field first.
     */
    AlphabetIndexFragment index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebook);
        ListView list = (ListView) findViewById(R.id.phonebook_list);
        list.setAdapter(adapter);
        list.setOnScrollListener(new ScrollStateListener(adapter));
        list.setOnItemClickListener(this);
        index = new AlphabetIndexFragment();
        index.listView = list;
        // commitNow attaches the fragment at once instead of on a later pass, so it is in place
        // before onResume.
        getSupportFragmentManager().beginTransaction().add(R.id.phonebook_index, index).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up phone-book edits made while this screen was in the
        // background.
        load(this);
    }

    /** Reads the phone book; each letter's first row (names not starting with A to Z under "#") goes to the index. */
    static void load(PhoneBookActivity activity) {
        // Rows and label positions are cleared together, so every index position points into the
        // current rows.
        activity.adapter.rows.clear();
        activity.index.labelPositions.clear();
        Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI}, null, null, Phone.DISPLAY_NAME + " COLLATE NOCASE");
        while (cursor != null && cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            // Example: "émile" gives "É", which fails the [A-Z] test below and is filed under "#";
            // "bob" gives "B".
            String letter = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            // putIfAbsent keeps only the first row for each letter, and the rows arrive sorted by
            // name, so that row is where the letter starts; amy, Ann, Bob give A→0 and B→2.
            activity.index.labelPositions.putIfAbsent(letter.matches("[A-Z]") ? letter : "#", activity.adapter.rows.size());
            activity.adapter.rows.add(new String[]{name, cursor.getString(cursor.getColumnIndex(Phone.NUMBER)),
                    cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI))});
        }
        // The query can return null, in which case the list and index are simply left empty.
        if (cursor != null) {
            cursor.close();
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops every non-digit character, so "+1 (555) 010-2000" becomes "15550102000" before it
        // is broadcast.
        String number = adapter.getItem(position)[1].replaceAll("\\D", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "startcall", number));
    }

    /**
     * Reuses convertView when the list offers one and inflates mtu_log_items only for a new row.
     */
    private final class ContactAdapter extends AdapterHost.ListDataAdapter<String[]> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mtu_log_items, parent, false);
            }
            String[] row = getItem(position);
            ((TextView) convertView.findViewById(R.id.pcl_name)).setText(row[0]);
            ((TextView) convertView.findViewById(R.id.pcl_number)).setText(row[1]);
            // The thumbnail URI may be null for a contact without a photo; the name is passed
            // alongside it.
            ImageUtil.loadContactImage(PhoneBookActivity.this, row[2], (ImageView) convertView.findViewById(R.id.contact_image), row[0]);
            return convertView;
        }
    }
}
