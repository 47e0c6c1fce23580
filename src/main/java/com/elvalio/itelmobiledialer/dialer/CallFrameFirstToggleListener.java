/*
 * Forwards each checked-state change of a toggle to the static onFirstToggleChanged handler on
 * CallFrameGUIActivity. It passes the activity captured at construction and the new state, and
 * ignores the button argument.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class CallFrameFirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CallFrameGUIActivity activity;

    CallFrameFirstToggleListener(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CallFrameGUIActivity.onFirstToggleChanged(activity, isChecked);
    }
}
