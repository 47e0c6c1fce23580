/*
 * Runs CommonDataLoaderService over a one-row phone book and checks that it broadcasts
 * CONTACT_LOADED_INTENT_FILTER with the loaded flag set, and that ContactCache then holds the
 * name, thumbnail and photo under the number with its spaces and dash removed.
 */
package com.elvalio.itelmobiledialer.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import contacts.ContactCache;

@RunWith(RobolectricTestRunner.class)
public class CommonDataLoaderServiceTest {
    @Test
    public void loadsThePhoneBookIntoContactCacheAndSaysSo() throws Exception {
        DialerServiceTest.Contacts.rows.clear();
        DialerServiceTest.Contacts.rows.add(new String[]{"+1 555-0001", "Ann", "content://thumb/1", "content://photo/1"});
        Robolectric.setupContentProvider(DialerServiceTest.Contacts.class, ContactsContract.AUTHORITY);
        List<Intent> loaded = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { loaded.add(i); }
        }, new IntentFilter("CONTACT_LOADED_INTENT_FILTER"));
        // Creates the service and delivers one start command, which begins the load.
        Robolectric.buildService(CommonDataLoaderService.class).create().startCommand(0, 1);
        // The load ends on another thread, so the test polls while idling the main looper until
        // the broadcast arrives.
        DialerServiceTest.await(() -> !loaded.isEmpty());
        assertEquals(true, loaded.get(0).getBooleanExtra("TYPE_CONTACT_INFO_LOADED_SIGNAL", false));
        // "+1 555-0001" is cached as "+15550001".
        assertEquals("Ann", ContactCache.names.get("+15550001"));
        assertEquals("content://thumb/1", ContactCache.images.get("+15550001"));
        assertEquals("content://photo/1", ContactCache.photoUris.get("+15550001"));
    }
}
