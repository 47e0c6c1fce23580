/*
 * Opens the stored link with a view intent when the dialog's button is clicked; the dialog then
 * closes, and its dismiss listener finishes the activity.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialogLinkClickListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;
    final String link;

    DialogLinkClickListener(DialogActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
