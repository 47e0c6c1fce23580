/*
 * Callback for the first prompt on API 33 and above. Both a() and b() call
 * requestPhoneStatePermission, so either result leads to the phone-number prompt.
 */
package com.elvalio.itelmobiledialer.dialer;

final class StartUpPhoneStateCallback implements r4.c_2 {

    final StartUpActivtiy activity;

    StartUpPhoneStateCallback(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }


    @Override
    public final void a() {

        StartUpActivtiy.requestPhoneStatePermission(activity);


    }

    @Override
    public final void b() {
        StartUpActivtiy.requestPhoneStatePermission(activity);
    }

}
