/*
 * Dialog button handler that sends an invitation by email. It reads the address typed into the
 * dialog and starts a send activity carrying the invitation subject, the body text and that single
 * recipient.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

final class InviteEmailClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteActivity;
    final EditText text;

    InviteEmailClickListener(final InviteFriendsActivity inviteActivity, final EditText text) {
        super();
        this.inviteActivity = inviteActivity;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        String address = this.text.getText().toString();
        // If the field is empty, nothing is sent and the handler simply returns.
        if(address.length() == 0) {
            return;
        }
        // EXTRA_EMAIL expects an array of addresses, so the one address is wrapped in a
        // one-element array.
        final String[] recipients = new String[]{address};
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.SUBJECT", this.inviteActivity.getString(R.string.email_subject));
        intent.putExtra("android.intent.extra.TEXT", this.inviteActivity.getString(R.string.email_content));
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        this.inviteActivity.startActivity(intent);
    }
}
