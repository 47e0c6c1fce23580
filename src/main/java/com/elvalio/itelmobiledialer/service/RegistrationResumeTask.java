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
            // Without a provider nothing was loaded (a start without a network): loads the operator
            // as restart_sip_provider would, which registers when SIP is enabled.
            if (receiver.dialerService.sipProvider == null) {
                receiver.dialerService.loadOperator();
            } else if (SIPProvider.isEnabled) {
                receiver.dialerService.sipProvider.restart();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
