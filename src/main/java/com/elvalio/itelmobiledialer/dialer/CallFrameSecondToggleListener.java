/*
 * Forwards each checked-state change of a toggle to onSecondToggleChanged on the activity captured
 * at construction; the button argument is ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class CallFrameSecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CallFrameGUIActivity activity;

    CallFrameSecondToggleListener(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.onSecondToggleChanged(isChecked);
    }
}
