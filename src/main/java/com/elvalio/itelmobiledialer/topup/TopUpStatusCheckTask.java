/*
 * Sends one status request for the top-ups the activity holds as pending, over TopUpManager's
 * shared socket. onPreExecute runs first on the UI thread and swaps TopUpManager's dialog for a
 * cancelable wait dialog. doInBackground then connects if needed, builds the packet and writes it;
 * no answer is read here.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import logging.AppLogger;
import app.wire.PacketBuffer;
import app.wire.ProtocolUtils;

// Asks the server for the status of the history's pending top-ups; TopUpManager's reader fills
// statusResults from the answer and sends TOP_UP_CHECK_STATUS.
final class TopUpStatusCheckTask extends AsyncTask<String, Void, Void> {

	final TopUpLogReportActivity activity;

	TopUpStatusCheckTask(TopUpLogReportActivity activity) {
		this.activity = activity;
	}

	protected final void onPreExecute() {
		TopUpManager.progressDialog.dismiss();
		TopUpManager.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait));
		TopUpManager.progressDialog.setCancelable(true);
	}

	protected final Void doInBackground(String... params) {
		TopUpManager manager = activity.topUpManager;
		if (!manager.isConnected()) {
			manager.connect();
		}
		// The check is repeated after connect so that a failed attempt ends the task with the
		// dialog closed.
		if (!manager.isConnected()) {
			TopUpManager.progressDialog.dismiss();
			return null;
		}
		PacketBuffer packet = new PacketBuffer(TopUpManager.STATUS_REQUEST);
		packet.writeHeader();
		packet.addString(TopUpManager.USER, TopUpManager.userName);
		// The key is the MD5 of the login nonce followed by the user name and password, so it
		// changes with each nonce.
		packet.addString(TopUpManager.KEY, ProtocolUtils.md5Hash(manager.loginInfo.nonce + TopUpManager.userName + TopUpManager.password));
		// One ID field per pending id; with none, the packet carries only the header, user and
		// key.
		for (String id : activity.pendingIds) {
			packet.addString(TopUpManager.ID, id);
		}
		try {
			// A write failure is logged and closes the dialog; the task returns null either way.
			manager.getSocket().getOutputStream().write(PacketBuffer.extractPacket(packet.getBytes()));
		} catch (Exception e) {
			AppLogger.error(e);
			TopUpManager.progressDialog.dismiss();
		}
		return null;
	}
}
