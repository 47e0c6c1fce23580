/*
 * Handles a STUN result for the current network. It resets the provider's STUN status and loads
 * stored STUN info when a saved file exists for this operator and network. In connection state 103
 * it also refreshes NetworkHelper. It then resumes registration and starts it with 60. Every step
 * sits inside one catch that logs the exception, so a failure skips all the steps after it.
 */
package com.elvalio.itelmobiledialer.service;

import android.content.Context;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.signalling.SignalingConfig;

import logging.AppLogger;
import network.NetworkHelper;

public final class NetworkInfoListener implements StunUtil.StunListener {

    public final DialerService.NetworkChangeReceiver receiver;

    public NetworkInfoListener(DialerService.NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onNetworkInfo(int networkValue) {
        try {
            SIPProvider provider = receiver.dialerService.sipProvider;
            if (provider != null) {
                provider.stunStatus = 0;
                // One network id feeds both the file name and loadStunInfo, so the existence check
                // and the load refer to the same network.
                int currentNetworkId = StunUtil.toNetworkId(networkValue);
                Context context = receiver.dialerService;
                String fileName = SignalingConfig.fileName(receiver.dialerService.getOperatorCode(), currentNetworkId);
                // Stored STUN info is loaded only if a file for this operator and network exists.
                if (context.getFileStreamPath(fileName).exists()) {
                    SignalingConfig signalingConfig = receiver.dialerService.sipProvider.signalingConfig;
                    if (signalingConfig != null) {
                        signalingConfig.loadStunInfo(currentNetworkId);
                    }
                }
                if (DialerService.connectionState == 103) {
                    NetworkHelper.update(receiver.dialerService.getNetworkState());
                }
            }
            // This check stands apart from the block above, so registration restarts whenever a
            // provider exists at this point.
            if (receiver.dialerService.sipProvider != null) {
                AppLogger.info("resuming registration");
                receiver.dialerService.sipProvider.resumeRegistration();
                receiver.dialerService.sipProvider.startRegistration(60);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

}
