/*
 * Shows and controls one call: onCreate reads the other party's number from SIPProvider, wires
 * four audio toggles, two gain bars, answer and hang-up, then posts a state task. refreshState
 * reposts that task every 500 ms and finishes the screen once SIPProvider.callState is READY, so a
 * call that turns READY closes within about half a second. Mute and hold both decide the
 * microphone, so each reads the other toggle. onDestroy stops the polling and unchecks every
 * toggle.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.CallState;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

/**
 * The call screen: the other party, the call's state, mute, loudspeaker, hold and Bluetooth, the
 * two voice gains, answer while the call is incoming, and hang-up (which refuses an incoming
 * call). It closes when the call is over.
 */
public class CallFrameGUIActivity extends BaseActivity {
    /**
     * Set true in onCreate and false in onDestroy.
     */
    static boolean running;

    String phoneNumber;
    ImageView contactImageView;
    TextView stateText;
    View answerButton;
    CompoundButton muteToggle, speakerToggle, holdToggle, bluetoothToggle;
    SeekBar orgGainBar, terGainBar;
    TextView orgGainText, terGainText;
    AudioManager audioManager;
    /**
     * Created on the main thread in the field initializer, so the posted tasks run on the UI
     * thread and may touch the views.
     */
    final Handler handler = new Handler();
    /**
     * A single instance, so removeCallbacks in onDestroy finds the copy that refreshState posted.
     */
    final CallFrameStateTask stateTask = new CallFrameStateTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;
        setContentView(R.layout.call_frame);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        phoneNumber = SIPProvider.getInstance().remoteNumber;
        ((TextView) findViewById(R.id.phoneNumber)).setText(phoneNumber);
        contactImageView = (ImageView) findViewById(R.id.contactImage);
        stateText = (TextView) findViewById(R.id.callState);
        muteToggle = (CompoundButton) findViewById(R.id.muteToggle);
        speakerToggle = (CompoundButton) findViewById(R.id.speakerToggle);
        holdToggle = (CompoundButton) findViewById(R.id.holdToggle);
        bluetoothToggle = (CompoundButton) findViewById(R.id.bluetoothToggle);
        muteToggle.setOnCheckedChangeListener(new CallFrameFirstToggleListener(this));
        speakerToggle.setOnCheckedChangeListener(new CallFrameSecondToggleListener(this));
        holdToggle.setOnCheckedChangeListener(new CallFrameThirdToggleListener(this));
        bluetoothToggle.setOnCheckedChangeListener(new CallFrameFourthToggleListener(this));
        orgGainBar = (SeekBar) findViewById(R.id.orgGainBar);
        terGainBar = (SeekBar) findViewById(R.id.terGainBar);
        orgGainText = (TextView) findViewById(R.id.orgGainText);
        terGainText = (TextView) findViewById(R.id.terGainText);
        orgGainBar.setOnSeekBarChangeListener(new CallFrameOriginalGainListener(this));
        terGainBar.setOnSeekBarChangeListener(new CallFrameTerminalGainListener(this));
        // Each bar starts at SIPProvider's gain and its text shows progress plus one, the gain
        // itself: orgVoiceGain 5 sets progress 4 and text "5".
        for (SeekBar bar : new SeekBar[]{orgGainBar, terGainBar}) {
            refreshGainBar(this, bar);
            showGainValue(this, bar, bar.getProgress() + 1);
        }
        findViewById(R.id.hangUpButton).setOnClickListener(new CallFrameHangUpListener(this));
        answerButton = findViewById(R.id.answerButton);
        answerButton.setOnClickListener(new CallFrameAnswerListener(this));
        handler.post(new CallFrameImageLoader(this));
        handler.post(stateTask);
    }

    @Override
    protected void onDestroy() {
        running = false;
        // Stop the polling first so refreshState does not run again on a finished screen.
        handler.removeCallbacks(stateTask);
        // The audio settings end with the call.
        for (CompoundButton toggle : new CompoundButton[]{muteToggle, speakerToggle, holdToggle, bluetoothToggle}) {
            // setChecked(false) fires a toggle's change listener only when it was checked, so only
            // settings that were on see the change.
            toggle.setChecked(false);
        }
        super.onDestroy();
    }

    /** Mute: the microphone stays off while on hold too. */
    static void onFirstToggleChanged(CallFrameGUIActivity activity, boolean isChecked) {
        // The microphone is muted when either mute or hold is on: turning mute off while hold is
        // on keeps it muted.
        activity.audioManager.setMicrophoneMute(isChecked || activity.holdToggle.isChecked());
    }

    /** Loudspeaker. */
    final void onSecondToggleChanged(boolean isChecked) {
        audioManager.setSpeakerphoneOn(isChecked);
    }

    /** Hold: neither side hears the other. */
    final void onThirdToggleChanged(boolean isChecked) {
        audioManager.setMicrophoneMute(isChecked || muteToggle.isChecked());
        // Hold also mutes the voice call stream, so the other side is not heard; flags 0 shows no
        // volume UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                isChecked ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    /** Bluetooth headset. */
    static void onFourthToggleChanged(CallFrameGUIActivity activity, boolean isChecked) {
        // Turning Bluetooth on starts SCO and then routes audio to it; off stops SCO and turns the
        // routing off.
        if (isChecked) {
            activity.audioManager.startBluetoothSco();
        } else {
            activity.audioManager.stopBluetoothSco();
        }
        activity.audioManager.setBluetoothScoOn(isChecked);
    }

    /** Puts the bar where SIPProvider's gain is, progress 0 for gain 1. */
    static void refreshGainBar(CallFrameGUIActivity activity, SeekBar seekBar) {
        SIPProvider sipProvider = SIPProvider.getInstance();
        // Gain 1 maps to progress 0, so the bar's range covers gains from 1 upward.
        seekBar.setProgress((seekBar == activity.orgGainBar ? sipProvider.orgVoiceGain : sipProvider.terVoiceGain) - 1);
    }

    static void showGainValue(CallFrameGUIActivity activity, SeekBar seekBar, int gain) {
        (seekBar == activity.orgGainBar ? activity.orgGainText : activity.terGainText).setText(String.valueOf(gain));
    }

    /** Shows the call's state; closes the screen once the call is over. */
    static void refreshState(CallFrameGUIActivity activity) {
        CallState state = SIPProvider.callState;
        // call_states must hold one string per CallState, in declaration order, since it is
        // indexed by ordinal.
        activity.stateText.setText(activity.getResources().getStringArray(R.array.call_states)[state.ordinal()]);
        activity.answerButton.setVisibility(state == CallState.INCOMING ? View.VISIBLE : View.GONE);
        if (state == CallState.READY) {
            activity.finish();
        } else {
            // While the call lasts the task schedules itself again, twice a second.
            activity.handler.postDelayed(activity.stateTask, 500);
        }
    }

    /** ACCEPT, resent until the server answers; the state then shows the call connected. */
    static void answer(CallFrameGUIActivity activity) {
        SIPProvider.getInstance().acceptCall();
    }

    static void hangUp(CallFrameGUIActivity activity) {
        SIPProvider.getInstance().hangUp();
        // The screen closes at once, without waiting for the poll to see READY.
        activity.finish();
    }
}
