/*
 * Dialog button handler that sends an SMS invitation by broadcasting a request inside the app. The
 * request carries the number typed into the dialog and the invitation text.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import helpers.IntentFactory;

final class InviteSmsClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteActivity;
    final EditText text;

    InviteSmsClickListener(final InviteFriendsActivity inviteActivity, final EditText text) {
        this.inviteActivity = inviteActivity;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final String number = this.text.getText().toString();
        // If the field is empty, the handler returns before any intent is built.
        if(number.length() == 0) {
            return;
        }
        final String[] recipients = new String[]{number};
        // Uses the same dialer GUI action string that SplashOpCodeDialogClickListener broadcasts
        // with, so any local receiver registered for that action also sees this request.
        final Intent intent = IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "sendsms", "");
        // The recipient goes as a one-element array under to1 and the sms_content text under
        // compose. The intent goes out as a local broadcast, not started directly.
        intent.putExtra("to1", recipients);
        intent.putExtra("compose", this.inviteActivity.getString(R.string.sms_content));
        LocalBroadcastManager.getInstance(this.inviteActivity).sendBroadcast(intent);
    }
}
