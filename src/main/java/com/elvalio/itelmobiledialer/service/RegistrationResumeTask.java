package com.elvalio.itelmobiledialer.service;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;

public final class RegistrationResumeTask implements Runnable {

    public final DialerService.NetworkChangeReceiver receiver;

    public RegistrationResumeTask(DialerService.NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            // Does nothing unless SIP is enabled.
            if (SIPProvider.isEnabled) {
                if (receiver.dialerService.sipProvider == null) {
                    receiver.dialerService.createSipProvider();
                }
                // Checked again so that restart is skipped if creating the provider left none.
                if (receiver.dialerService.sipProvider != null) {
                    receiver.dialerService.sipProvider.restart();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
