/*
 * Callback for the contacts prompt. a() restarts the chain through requestStartupPermissions,
 * while b() moves on to the combined check in requestAllPermissions.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

final class StartUpContactsCallback implements r4.c_2 {
    final StartUpActivtiy activity;

    StartUpContactsCallback(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }

    @Override
    public final void a() {

        activity.getString(R.string.app_permission_message_denied);
        activity.requestStartupPermissions();



    }

    @Override
    public final void b() {

        StartUpActivtiy.requestAllPermissions(activity);
    }

}
