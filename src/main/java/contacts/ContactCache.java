package contacts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone book as CommonDataLoaderService last loaded it, keyed by number.
 */
public final class ContactCache {
    public static final Map<String, String> names = new ConcurrentHashMap<>();
    public static final Map<String, String> images = new ConcurrentHashMap<>();
    public static final Map<String, String> photoUris = new ConcurrentHashMap<>();
}
