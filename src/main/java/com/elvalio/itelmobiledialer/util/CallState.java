package com.elvalio.itelmobiledialer.util;

/**
 * The states a call passes: READY when idle; INITIATING while an outgoing call is set up, CALLING
 * once its INVITE is out, RINGING when the callee rings; INCOMING when another account calls;
 * CONNECTED once answered; DISCONNECTING after hang-up until the server confirms.
 */
public enum CallState {
    INITIATING,
    READY,
    CALLING,
    RINGING,
    INCOMING,
    CONNECTED,
    DISCONNECTING
}
