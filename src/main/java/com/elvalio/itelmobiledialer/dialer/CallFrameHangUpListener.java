/*
 * Click listener for the hang-up button; it calls CallFrameGUIActivity.hangUp, which tells
 * SIPProvider to hang up and closes the screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

/**
 * The hang-up button.
 */
final class CallFrameHangUpListener implements View.OnClickListener {
    final CallFrameGUIActivity activity;

    CallFrameHangUpListener(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void onClick(View view) {
        CallFrameGUIActivity.hangUp(activity);
    }
}
