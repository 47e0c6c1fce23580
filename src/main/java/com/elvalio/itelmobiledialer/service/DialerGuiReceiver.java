package com.elvalio.itelmobiledialer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import common.Utils;

/**
 * The screens' requests on "com.elvalio.itelmobiledialer.dialerguiintent".
 */
final class DialerGuiReceiver extends BroadcastReceiver {
    final DialerService service;

    DialerGuiReceiver(DialerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("GET_REGISTRATION_STATUS")) {
            service.answerRegistrationStatus();
        } else if (extras.containsKey("restart_sip_provider")) {
            Utils.execute(new OperatorLoadTask(service));
        } else if (extras.containsKey("startcall")) {
            if (service.sipProvider != null) {
                service.sipProvider.startCall(extras.getString("startcall"));
            }
        } else if (extras.containsKey("startims")) {
            Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + extras.getString("startims")));
            compose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(compose);
        } else if (extras.containsKey("sendsms")) {
            String[] numbers = extras.getStringArray("to1");
            String text = extras.getString("compose");
            for (int i = 0; numbers != null && i < numbers.length; i++) {
                SmsManager.getDefault().sendTextMessage(numbers[i], null, text, null, null);
            }
        }
    }
}
