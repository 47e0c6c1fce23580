package com.elvalio.itelmobiledialer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import helpers.IntentFactory;

/**
 * A number dialled in the phone's own dialer (NEW_OUTGOING_CALL): with "integratewithdialer" on
 * and registered, the phone's call is cancelled and the app calls the number ("startcall").
 */
public final class OutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = getResultData();
        if (SIPProvider.isRegistered && context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE)
                .getInt("integratewithdialer", R.id.integrate_native_no) == R.id.integrate_native_yes) {
            setResultData(null);
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "startcall", number));
        }
    }
}
