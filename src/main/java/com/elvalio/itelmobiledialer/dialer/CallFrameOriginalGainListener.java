/*
 * Keeps the SIP provider's orgVoiceGain in step with a seek bar. On every progress change, whether
 * from the user or from code, it stores the gain and then refreshes the bar and its shown value.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;

final class CallFrameOriginalGainListener implements SeekBar.OnSeekBarChangeListener {
    final CallFrameGUIActivity activity;

    CallFrameOriginalGainListener(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at zero while gain starts at 1. For example, a bar at 0 stores gain 1
        // and a bar at 4 stores gain 5.
        int gain = progress + 1;
        SIPProvider.getInstance().orgVoiceGain = gain;
        CallFrameGUIActivity.refreshGainBar(this.activity, seekBar);
        CallFrameGUIActivity.showGainValue(this.activity, seekBar, gain);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
