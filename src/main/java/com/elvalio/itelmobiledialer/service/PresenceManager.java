package com.elvalio.itelmobiledialer.service;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presence subscriptions: flush sends one list request that subscribes the presence numbers not
 * yet subscribed and, as "-number", cancels the ones unsubscribed since the last flush.
 */
public final class PresenceManager {
    private final DialerService service;
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    PresenceManager(DialerService service) {
        this.service = service;
    }

    public boolean isSubscribed(String number) {
        return subscribed.contains(number);
    }

    public void unsubscribe(String number) {
        subscribed.remove(number);
        cancelled.add(number);
    }

    public void flush() {
        ArrayList<String> entries = new ArrayList<>();
        for (String number : cancelled) {
            entries.add("-" + number);
        }
        cancelled.clear();
        for (String number : DialerService.presenceNumbers) {
            if (subscribed.add(number)) {
                entries.add(number);
            }
        }
        if (!entries.isEmpty() && service.sipProvider != null) {
            service.sipProvider.sendPresenceList(entries.toArray(new String[0]));
        }
    }
}
