/*
 * A Runnable posted by the top-up request task; it shows a long not-connected toast, using the
 * task's listener's activity as context.
 */
package com.elvalio.itelmobiledialer.topup;

import android.widget.Toast;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

final class NotConnectedToastTask implements Runnable {

	private final ConfirmTopUpClickListener.SendTopUpRequestTask task;

    NotConnectedToastTask(ConfirmTopUpClickListener.SendTopUpRequestTask task) {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.listener.activity, R.string.not_connected_to_server, Toast.LENGTH_LONG).show();
    }
}
