/*
 * Maps each key to a LinkedList of values. add creates the list on first use and appends to it,
 * keeping duplicates and insertion order.
 */
package com.elvalio.itelmobiledialer.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class MultiMap<K, V> {

    private final HashMap map;

    public MultiMap() {
        this.map = new HashMap();
    }

    public List<V> get(K key) {
        // Null for a key never added or since removed.
        return (List) this.map.get(key);
    }

    public Set<K> keys() {
        return this.map.keySet();
    }

    public void add(Object key, Comparable v) {
        List list = (List) this.map.get(key);
        if (list == null) {
            list = new LinkedList();
            this.map.put(key, list);
        }

        list.add(v);
    }

    public void remove(Object key) {
        // Drops the key's whole list of values at once.
        this.map.remove(key);
    }

}
