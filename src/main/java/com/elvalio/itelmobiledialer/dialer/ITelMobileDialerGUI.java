package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.CallState;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import helpers.IntentFactory;
import logging.AppLogger;

/**
 * The dialpad, RootActivity's third tab: builds the number, places the call through the service,
 * and during a call sends the keys' digits. On the first launch it asks for the operator code.
 */
public class ITelMobileDialerGUI extends BaseActivity {
    static boolean firstLaunch;

    EditText numberField;
    String opCode;
    SharedPreferences prefs;
    View deleteButton;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyDefaults(this);
        prefs = getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        opCode = prefs.getString("op_code", "");
        setContentView(R.layout.dialpad);
        numberField = (EditText) findViewById(R.id.numberField);
        // The keys type; the soft keyboard stays hidden.
        numberField.setShowSoftInputOnFocus(false);
        deleteButton = findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new DialpadDeleteListener(this));
        findViewById(R.id.callButton).setOnClickListener(new DialpadCallListener(this));
        ViewGroup keys = (ViewGroup) findViewById(R.id.dialpadKeys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(new DialpadClickListener(this));
            keys.getChildAt(i).setOnLongClickListener(new DialpadLongClickListener(this));
        }
        toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        refreshNumberView(this);
        if (firstLaunch) {
            showOpCodeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        toneGenerator.release();
        super.onDestroy();
    }

    /** Inside RootActivity's tab the dialog needs the tab host's window. */
    private void showOpCodeDialog() {
        Context context = getParent() != null ? getParent() : this;
        View view = getLayoutInflater().inflate(R.layout.edittext_operatorcode, null);
        EditText opCodeText = (EditText) view.findViewById(R.id.opcode);
        opCodeText.setText(opCode);
        new AlertDialog.Builder(context).setTitle(R.string.operator_code).setMessage(R.string.opcode_message)
                .setView(view)
                .setPositiveButton(R.string.ok, new OpCodeDialogClickListener(this, opCodeText))
                .setOnCancelListener(new DialerCancelListener(this))
                .show();
    }

    /** During a call the digits also go to the other side. */
    final void appendToNumber(String digits) {
        numberField.append(digits);
        if (SIPProvider.callState == CallState.CONNECTED && getParent() instanceof RootActivity) {
            ((RootActivity) getParent()).sendDialedDigits(digits);
        }
    }

    /** tone: 0 to 9 for the digits, 10 for *, 11 for #, as ToneGenerator's DTMF tones. */
    final void playDialTone(int tone) {
        toneGenerator.startTone(tone, 150);
    }

    static void refreshNumberView(ITelMobileDialerGUI gui) {
        gui.numberField.setSelection(gui.numberField.length());
        gui.deleteButton.setEnabled(gui.numberField.length() > 0);
    }

    /** Calls the number; the service opens the call screen. */
    static void startCall(ITelMobileDialerGUI gui) {
        String number = gui.numberField.getText().toString().trim();
        if (number.isEmpty()) {
            return;
        }
        AppLogger.info("calling " + number);
        LocalBroadcastManager.getInstance(gui).sendBroadcast(
                IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "startcall", number));
    }

    /** The code is saved by then; the signalling starts again with it. */
    static void applyOpCode(ITelMobileDialerGUI gui) {
        firstLaunch = false;
        gui.prefs.edit().putBoolean("first_launch", false).apply();
        LocalBroadcastManager.getInstance(gui).sendBroadcast(
                IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "restart_sip_provider", ""));
    }

    /** The code saved so far (the resource's default on a first launch) stays; the dialog does not come again. */
    static void onDialogCancelled(ITelMobileDialerGUI gui) {
        firstLaunch = false;
        gui.prefs.edit().putBoolean("first_launch", false).apply();
    }
}
