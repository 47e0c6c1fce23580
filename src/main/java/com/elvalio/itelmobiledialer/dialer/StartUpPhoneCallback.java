/*
 * Callback for the phone-number prompt. Both a() and b() continue to requestContactsPermission, so
 * the chain goes on whichever method fires.
 */
package com.elvalio.itelmobiledialer.dialer;

final class StartUpPhoneCallback implements r4.c_2 {
    final StartUpActivtiy activity;

    StartUpPhoneCallback(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }

    @Override
    public final void a() {

        StartUpActivtiy.requestContactsPermission(activity);

    }

    @Override
    public final void b() {
        StartUpActivtiy.requestContactsPermission(activity);
    }

}
