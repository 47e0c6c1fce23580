/*
 * Identifies the current network as "interface/IPv4 address", taken from the first interface that
 * is up, is not loopback and has an IPv4 address. Each distinct value gets an index in a shared
 * list; this code only appends to the list, so a network keeps the index it was given first.
 */
package com.elvalio.itelmobiledialer.service;

import com.elvalio.itelmobiledialer.util.PreferenceStore;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Tells networks apart by the local IPv4 address and its interface.
 */
public final class IpDetector {

    /** The current network's index in interfaces (added when new); 0 when none is found. */
    public static int getIndex(List<String> interfaces) {
        String current = detect();
        // The fetch time is saved even when no address is found.
        PreferenceStore.saveIpFetchTime(System.currentTimeMillis());
        if (current == null) {
            return 0;
        }
        // Locking the list makes the contains-then-add pair atomic among callers of this method,
        // so one network is not appended twice.
        synchronized (interfaces) {
            if (!interfaces.contains(current)) {
                interfaces.add(current);
            }
            return interfaces.indexOf(current);
        }
    }

    private static String detect() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, and an interface with only IPv6
                // addresses is passed over as well.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return ni.getName() + "/" + address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }
}
