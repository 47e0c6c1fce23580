/*
 * Click listener for the answer button, which the call screen shows only while the call is
 * incoming; it calls CallFrameGUIActivity.answer.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

/**
 * The answer button of an incoming call.
 */
final class CallFrameAnswerListener implements View.OnClickListener {
    final CallFrameGUIActivity activity;

    CallFrameAnswerListener(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void onClick(View view) {
        CallFrameGUIActivity.answer(activity);
    }
}
