package com.elvalio.itelmobiledialer.service;

import common.Utils;

/**
 * Finds which of the known networks the device is on, off the calling thread.
 */
public final class StunUtil {

    public interface StunListener {
        /** The network's index among DialerService.interfaces. */
        void onNetworkInfo(int networkValue);
    }

    public static void requestNetworkInfo(StunListener listener) {
        Utils.execute(new NetworkInfoTask(listener));
    }

    /** The network id that names the STUN_INFO file: 0 when no network is known. */
    public static int toNetworkId(int networkValue) {
        return Math.max(networkValue, 0);
    }
}
