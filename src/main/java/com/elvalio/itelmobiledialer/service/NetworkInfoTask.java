/*
 * Finds the current network's index in DialerService.interfaces, adding the network when it is
 * new, and passes that index to the listener.
 */
package com.elvalio.itelmobiledialer.service;

final class NetworkInfoTask implements Runnable {
    final StunUtil.StunListener listener;

    NetworkInfoTask(StunUtil.StunListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNetworkInfo(IpDetector.getIndex(DialerService.interfaces));
    }
}
