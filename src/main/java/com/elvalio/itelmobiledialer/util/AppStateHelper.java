package com.elvalio.itelmobiledialer.util;

import contacts.ContactCache;

/**
 * The screens' in-memory state; the next start of the main screen loads it again
 * (CommonDataLoaderService).
 */
public final class AppStateHelper {

    public static void clear() {
        ContactCache.names.clear();
        ContactCache.images.clear();
        ContactCache.photoUris.clear();
    }
}
