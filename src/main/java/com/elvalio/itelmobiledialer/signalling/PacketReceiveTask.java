/*
 * Runs SIPProvider's receive loop for one DatagramSocket on the daemon "signalling" thread that
 * SIPProvider.socket() starts when it opens that socket.
 */
package com.elvalio.itelmobiledialer.signalling;

import java.net.DatagramSocket;

final class PacketReceiveTask implements Runnable {
    final SIPProvider provider;
    final DatagramSocket socket;

    PacketReceiveTask(SIPProvider provider, DatagramSocket socket) {
        this.provider = provider;
        this.socket = socket;
    }

    @Override
    public void run() {
        provider.receive(socket);
    }
}
