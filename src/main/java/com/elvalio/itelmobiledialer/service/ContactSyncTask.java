/*
 * Reconciles the presence contact list with the phone book. run reads every phone number from the
 * contacts provider, keeps only its digits, and compares the result with
 * DialerService.presenceContacts. Numbers that have gone are dropped from both static presence
 * collections, announced with sendPresenceUpdate(1, …) and unsubscribed when subscribed. New
 * numbers are looked up, stored and announced with sendPresenceUpdate(0, …). presenceManager.flush
 * then runs once at the end.
 */
package com.elvalio.itelmobiledialer.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elvalio.itelmobiledialer.util.ContactUtils;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Set;

public final class ContactSyncTask implements Runnable {

    public final DialerService.ContactsObserver observer;

    public ContactSyncTask(DialerService.ContactsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        Context context = DialerService.instance;
        ArrayList<String> contactNumbers = new ArrayList<>();
        // With no service instance or no resolver the list stays empty, so every known presence
        // number is then treated as removed.
        if (context != null && context.getContentResolver() != null) {
            Cursor cursor = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                try {
                    // "data1" is the column that holds the phone number in Phone rows.
                    int columnIndex = cursor.getColumnIndex("data1");
                    while (cursor.moveToNext()) {
                        // keep only the digits of the phone number
                        contactNumbers.add(cursor.getString(columnIndex).replaceAll("\\D", ""));
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        ArrayList<String> addedNumbers = new ArrayList<>(contactNumbers);
        Set<String> knownNumbers = DialerService.presenceContacts.getNumbers();
        // The known numbers are copied into a list before the loop, so removals from
        // presenceContacts below do not change what is iterated. For example, known {111, 222} and
        // phone book [222, 333] give removed [111].
        ArrayList<String> removedNumbers = new ArrayList<>(knownNumbers);
        removedNumbers.removeAll(addedNumbers);

        // numbers no longer present in the phone book
        for (int i = 0; i < removedNumbers.size(); i++) {
            DialerService.presenceContacts.remove(removedNumbers.get(i));
            DialerService.presenceNumbers.remove(removedNumbers.get(i));
            observer.dialerService.sipProvider.sendPresenceUpdate(1, removedNumbers.get(i));
            if (observer.dialerService.presenceManager.isSubscribed(removedNumbers.get(i))) {
                observer.dialerService.presenceManager.unsubscribe(removedNumbers.get(i));
                AppLogger.debugFormat("casey testing sending unsubsribe %s", removedNumbers.get(i));
            }
        }

        // numbers newly added to the phone book
        addedNumbers.removeAll(DialerService.presenceContacts.getNumbers());
        // Taking the remaining known numbers away from addedNumbers leaves only the new entries;
        // in the example, [222, 333] becomes [333].
        for (int i = 0; i < addedNumbers.size(); i++) {
            DialerService.presenceContacts.put(addedNumbers.get(i),
                    ContactUtils.lookupContact(observer.dialerService, addedNumbers.get(i)));
            DialerService.presenceNumbers.add(addedNumbers.get(i));
            observer.dialerService.sipProvider.sendPresenceUpdate(0, addedNumbers.get(i));
            AppLogger.debugFormat("casey testing sending subscribe %s", addedNumbers.get(i));
        }
        // Called once after both loops, even when nothing changed.
        observer.dialerService.presenceManager.flush();
    }

}
