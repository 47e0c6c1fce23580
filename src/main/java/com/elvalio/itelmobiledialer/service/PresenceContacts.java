/*
 * Maps numbers to contact entries in a concurrent map; getNumbers returns a fresh HashSet copy, so
 * callers can change it without touching the map.
 */
package com.elvalio.itelmobiledialer.service;

import com.elvalio.itelmobiledialer.util.ContactUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone-book numbers whose presence the account follows, with their contact entries.
 */
public final class PresenceContacts {
    private final Map<String, ContactUtils.ContactInfo> contacts = new ConcurrentHashMap<>();

    public Set<String> getNumbers() {
        return new HashSet<>(contacts.keySet());
    }

    /**
     * A null number or info throws NullPointerException, because ConcurrentHashMap accepts no null
     * keys or values.
     */
    public void put(String number, ContactUtils.ContactInfo info) {
        contacts.put(number, info);
    }

    public void remove(String number) {
        contacts.remove(number);
    }
}
