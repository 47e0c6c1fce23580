/*
 * Whichever dialog button is pressed, removes the activity's managed INVITE_DIALOG, so the next
 * time it is shown it is rebuilt rather than reused.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class InviteRemoveDialogClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;

    InviteRemoveDialogClickListener(InviteFriendsActivity inviteFriendsActivity) {
        this.activity = inviteFriendsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.removeDialog(InviteFriendsActivity.INVITE_DIALOG);
    }
}
