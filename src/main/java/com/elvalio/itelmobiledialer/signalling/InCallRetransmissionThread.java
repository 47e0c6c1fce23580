/*
 * Retransmits one pending SIP packet to the provider's server address until it is replaced or
 * cleared. send copies a packet and its State into pendingBuffer under the object lock, starting
 * the thread on first use. run then sends the packet repeatedly with a pause between sends. Once
 * the retries run out it calls onRetransmissionTimeout on the provider, except in DISCONNECT, and
 * waits for the next send. clearForState and shutdown stop retransmission from other threads.
 */
package com.elvalio.itelmobiledialer.signalling;

import com.elvalio.itelmobiledialer.util.ByteArray;

public final class InCallRetransmissionThread extends Thread {

    private SIPProvider provider;

    private ByteArray pendingBuffer = new ByteArray(2000);

    private ByteArray sendBuffer = new ByteArray(2000);

    private volatile int retryCount;

    private State state;

    private boolean running;

    public InCallRetransmissionThread(SIPProvider provider){
        this.provider = provider;
    }

    public static enum State{
        INVITE,
        ACCEPT,
        DISCONNECT,
        INVITE_FT
    }

    public void send(ByteArray pendingBuffer, State state){
        try{
            synchronized (this){
                if(!isAlive()){
                    running = true;
                    start();
                }
                // Reset with the copy, under the lock, so that a new packet gets a full set of
                // retries and is never read half copied or paired with the old state.
                retryCount = 0;
                this.state = state;
                this.pendingBuffer.copy(pendingBuffer);
                // notify cuts short any pending wait, so a new packet goes out at once.
                notify();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void run() {
        int timeout;
        while(running){
            try {
                // retryCount running from 0 to 5 gives six sends; with the 1000 ms pause, the last
                // wait ends about 6 seconds after the first send.
                if(!pendingBuffer.isEmpty() && retryCount <= 5){
                    synchronized (this){
                        // Copying under the lock lets sendPacket run outside it, so send is never
                        // blocked by the network send.
                        sendBuffer.copy(pendingBuffer);
                    }
                    provider.sendPacket(provider.serverAddress, sendBuffer);
                    retryCount++;
                    synchronized (this){
                        // extensions starting with "5" use a longer retransmission interval
                        if (SignalingConfig.getInstance().getCurrentSignalingExtension().startsWith("5")){
                            timeout = 2000;
                        } else {
                            if (state == State.DISCONNECT) {
                                timeout = 200;
                            } else {
                                timeout = 1000;
                            }
                        }
                        wait(timeout);
                    }
                    continue;
                }
                // Reached after the six sends; a DISCONNECT packet just stops without a callback.
                if (retryCount > 5 && state != State.DISCONNECT) {
                    provider.onRetransmissionTimeout();
                }
                synchronized (this){
                    // Checked under the lock, so a packet that send hands over just now is not missed.
                    if (pendingBuffer.isEmpty() || retryCount > 5) {
                        wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears only when the pending packet has the given state, so a newer packet of another state
     * keeps retrying.
     */
    public synchronized void clearForState(State state) {
        if(this.state == state){
            pendingBuffer.reset();
            retryCount = 0;
        }
    }

    public void shutdown(){
        running = false;
        // interrupt breaks a wait so the loop sees running as false; join then blocks until run
        // returns.
        interrupt();
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
