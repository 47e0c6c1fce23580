/*
 * Dispatches a screen request by the first recognized key in its extras, checked in a fixed order:
 * registration status, operator reload, call, SMS composer, SMS send. A call goes out through the
 * phone's own dialer, with tones, when the operator uses call-through and SIP is off; otherwise it
 * goes to the service's SIP provider.
 */
package com.elvalio.itelmobiledialer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.signalling.StunInfo;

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
        // Requests without extras are ignored.
        if (extras == null) {
            return;
        }
        // Order matters: an intent carrying several of these keys triggers only the first match in
        // this chain.
        if (extras.containsKey("GET_REGISTRATION_STATUS")) {
            service.answerRegistrationStatus();
        } else if (extras.containsKey("restart_sip_provider")) {
            Utils.execute(new OperatorLoadTask(service));
        } else if (extras.containsKey("startcall")) {
            StunInfo info = SIPProvider.getStunInfo();
            if (info.CALLTHROUGH && !SIPProvider.isEnabled) {
                // Through the phone: the access number, then the PIN (and pass) and the number as tones, each after a pause (",").
                SharedPreferences prefs = service.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
                int type = info.DID_AUTHENTICATION_TYPE;
                // Example: with type 2, access number 100, PIN 12, pass 34 and target 555 the
                // dialled string is "100,12,34,555"; type 1 gives "100,12,555"; any other type
                // gives "100,555".
                String tones = info.accessNumber + "," + (type == 1 || type == 2 ? prefs.getString("PIN", "") + "," : "")
                        + (type == 2 ? prefs.getString("pass", "") + "," : "") + extras.getString("startcall");
                Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", tones, null));
                // NEW_TASK is required because the activity is started from a service context
                // rather than from an activity.
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(call);
                return;
            }
            // If no SIP provider has been created yet, the call request is dropped without a
            // reply.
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
            // A null recipient array sends nothing; each recipient is sent the same text as a
            // separate message.
            for (int i = 0; numbers != null && i < numbers.length; i++) {
                SmsManager.getDefault().sendTextMessage(numbers[i], null, text, null, null);
            }
        }
    }
}
