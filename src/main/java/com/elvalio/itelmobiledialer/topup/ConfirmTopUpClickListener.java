/*
 * Sends a top-up request for the confirm screen when its button is clicked. Each click starts a
 * new background task that shows a wait dialog and connects the TopUpManager if needed. It then
 * builds a request packet and writes it to the manager's socket. The packet holds the activity's
 * selected operator and phone number, the manager's chosen amount, and the stored user name and
 * login nonce. If there is no connection or the write throws, the dialog is dismissed and a
 * not-connected toast is posted to the activity's handler. The activity and manager state must
 * therefore be filled before the click.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import logging.AppLogger;
import app.wire.PacketBuffer;
import app.wire.ProtocolUtils;

import java.net.Socket;

final class ConfirmTopUpClickListener implements android.view.View.OnClickListener {

    final ConfirmTopUpActivity activity;

    static final class SendTopUpRequestTask extends AsyncTask<String, Void, Void> {

        final ConfirmTopUpClickListener listener;

        SendTopUpRequestTask(ConfirmTopUpClickListener confirmTopUpClickListener) {
            this.listener = confirmTopUpClickListener;
        }

        /**
         * Runs on the UI thread before the background work, and dismisses any earlier dialog
         * before the static field is replaced with a new one.
         */
        protected final void onPreExecute() {
            TopUpManager.progressDialog.dismiss();
			Context context = this.listener.activity;
			TopUpManager.progressDialog = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
			// Lets the user close the wait dialog, but nothing here cancels the task itself.
			TopUpManager.progressDialog.setCancelable(true);
        }

        protected final Void doInBackground(String... params) {

            // Connects lazily, and the second isConnected check below decides whether that attempt
            // worked.
            if (!this.listener.activity.topUpManager.isConnected()) {
                this.listener.activity.topUpManager.connect();
            }
            if (this.listener.activity.topUpManager.isConnected()) {
                Socket socket = this.listener.activity.topUpManager.getSocket();
                // The activity's selected index must be in range of the operator list that the
                // manager holds.
                int operatorId = this.listener.activity.topUpManager.operatorInfo.operators.get(this.listener.activity.selectedOperatorIndex).getId();
                String phoneNumber = this.listener.activity.phoneNumber;
                String amount = this.listener.activity.topUpManager.selection.amount;
                String userName = TopUpManager.userName;
                String nonce = this.listener.activity.topUpManager.loginInfo.nonce;

                AppLogger.info("sendDialerTopupRequest ");
                PacketBuffer packet = new PacketBuffer(269);
                // The header is written first, then the fields, each keyed by a TopUpManager
                // constant.
                packet.writeHeader();
                packet.addIntPair(TopUpManager.OPERATOR, operatorId);
                packet.addString(TopUpManager.NUMBER, phoneNumber);
                packet.addString(TopUpManager.AMOUNT, amount);
                packet.addString(TopUpManager.USER, userName);

                // Authenticate with an MD5 of the nonce, user name and password
                packet.addString(TopUpManager.KEY, ProtocolUtils.md5Hash(nonce + userName + TopUpManager.password));
                try {
                    // Only the request is written here, and no reply is read.
                    socket.getOutputStream().write(PacketBuffer.extractPacket(packet.getBytes()));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("while writing socket closed!!");
                    TopUpManager.progressDialog.dismiss();
                    // The toast must be shown from the UI thread, so it is posted to the
                    // activity's handler instead of being shown from doInBackground.
                    this.listener.activity.handler.post(new NotConnectedToastTask(this));
                }
            } else {
                TopUpManager.progressDialog.dismiss();
                this.listener.activity.handler.post(new NotConnectedToastTask(this));
            }
            // There is no onPostExecute, so after a successful write nothing in this class
            // dismisses the wait dialog.
            return null;
        }
    }

    public final void onClick(View v) {
        // Each click runs a fresh task, and doInBackground ignores the string argument.
        new SendTopUpRequestTask(this).execute("");
    }

    ConfirmTopUpClickListener(ConfirmTopUpActivity confirmTopUpActivity) {
        this.activity = confirmTopUpActivity;
    }
}
