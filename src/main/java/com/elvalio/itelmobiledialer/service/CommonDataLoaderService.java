/*
 * Builds number-keyed lookups of contact name, thumbnail URI and photo URI in the static
 * ContactCache maps from one contacts query, then announces completion with a local broadcast. A
 * start command runs a LoadDataTask; binding returns null, so the service cannot be bound.
 */
package com.elvalio.itelmobiledialer.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import contacts.ContactCache;
import tasks.LoadDataTask;

/**
 * Loads the phone book into ContactCache off the main thread, then sends
 * "CONTACT_LOADED_INTENT_FILTER" with TYPE_CONTACT_INFO_LOADED_SIGNAL.
 */
public final class CommonDataLoaderService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LoadDataTask(this).run();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Names, thumbnails and photos by number as dialled: its digits and '+'. */
    public static void reloadContactData(CommonDataLoaderService service) {
        Cursor cursor = service.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_THUMBNAIL_URI, Phone.PHOTO_URI}, null, null, null);
        if (cursor != null) {
            // The maps are cleared only once the query has returned a cursor, so a null cursor
            // keeps the previous cache; the broadcast below is sent in both cases.
            ContactCache.names.clear();
            ContactCache.images.clear();
            ContactCache.photoUris.clear();
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                // Keeps digits and '+', so "+1 (555) 010-2000" becomes "+15550102000"; contact
                // rows that reduce to the same number overwrite each other, and the last one wins.
                number = number == null ? "" : number.replaceAll("[^\\d+]", "");
                put(ContactCache.names, number, cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
                put(ContactCache.images, number, cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)));
                put(ContactCache.photoUris, number, cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI)));
            }
            cursor.close();
        }
        Intent intent = new Intent("CONTACT_LOADED_INTENT_FILTER");
        intent.putExtra("TYPE_CONTACT_INFO_LOADED_SIGNAL", true);
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    private static void put(java.util.Map<String, String> map, String number, String value) {
        // Skips numbers that reduce to "" and null values, so the maps hold no blank keys and no
        // null entries, and a contact without a photo has no images entry.
        if (!number.isEmpty() && value != null) {
            map.put(number, value);
        }
    }
}
