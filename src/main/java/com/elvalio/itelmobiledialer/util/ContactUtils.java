/*
 * Both public lookups go through query, which reads a single column of the first PhoneLookup match
 * for the number.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Phone-book lookups by number.
 */
public final class ContactUtils {

    /**
     * lookupContact fills only name and number; the other fields stay null.
     */
    public static final class ContactInfo {
        public String name;
        public String number;
        public String mimeType;
        public String summary;
        public String details;
    }

    /** The contact's photo for this number, or null. */
    public static Uri getPhotoUri(Context context, String number) {
        String photo = query(context, number, ContactsContract.PhoneLookup.PHOTO_URI);
        return photo != null ? Uri.parse(photo) : null;
    }

    /** The phone-book entry of this number; only the number when the phone book has none. */
    public static ContactInfo lookupContact(Context context, String number) {
        ContactInfo info = new ContactInfo();
        info.number = number;
        info.name = query(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        return info;
    }

    private static String query(Context context, String number, String column) {
        // A null context, or a null or empty number, returns null without touching the content
        // resolver.
        if (context == null || number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor, and a null cursor is allowed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read; a number shared by several contacts yields
                // just that row's value.
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (RuntimeException e) {
            // no phone book provider
        }
        return null;
    }
}
