/*
 * Hands one encoded packet to SIPProvider.sendPacket on the provider's single-thread sender. It
 * reads serverAddress when the task runs, not when it is queued.
 */
package com.elvalio.itelmobiledialer.signalling;

import com.elvalio.itelmobiledialer.util.ByteArray;

final class PacketSendTask implements Runnable {
    final SIPProvider provider;
    final ByteArray buffer;

    PacketSendTask(SIPProvider provider, ByteArray buffer) {
        this.provider = provider;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        provider.sendPacket(provider.serverAddress, buffer);
    }
}
