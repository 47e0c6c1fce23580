package com.elvalio.itelmobiledialer.dialer;

/**
 * Follows the call's state on the call screen.
 */
final class CallFrameStateTask implements Runnable {
    final CallFrameGUIActivity activity;

    CallFrameStateTask(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void run() {
        CallFrameGUIActivity.refreshState(activity);
    }
}
