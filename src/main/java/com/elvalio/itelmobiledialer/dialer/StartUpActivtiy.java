/*
 * Entry activity that gathers runtime permissions before handing over to RootActivity. onCreate
 * prepares the activity, loads STUN info for the network id taken from the current interfaces,
 * sets the layout and starts a chain of permission requests. The first step of the chain depends
 * on the Android version, and each step's callback calls the next static request method. The chain
 * ends in one combined check through Dexter, whose listener then opens RootActivity, asks again or
 * sends the user to settings. Returning from settings with request code 1037 restarts the chain.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.service.IpDetector;
import com.elvalio.itelmobiledialer.service.StunUtil;
import com.elvalio.itelmobiledialer.signalling.SignalingConfig;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import logging.AppLogger;

public class StartUpActivtiy extends BaseActivity {

    /**
     * A new listener is created on each requestStartupPermissions call and is read by
     * requestAllPermissions. That method therefore depends on requestStartupPermissions having run
     * first.
     */
    private MultiplePermissionsListener permissionListener;

    final void requestStartupPermissions() {
        AppLogger.log("Called to start application");
        permissionListener = new StartUpPermissionsListener(this);
        // API 33 and above use the g_2 request with StartUpPhoneStateCallback. API 26 to 32 use
        // the h_2 request with the phone-number message, and older versions use the c_2 request
        // with the phonebook message. For example, API 30 takes the middle branch.
        if (Build.VERSION.SDK_INT >= 33) {

            com.iftalab.runtimepermission.e_2.g_2 request = com.iftalab.runtimepermission.e_2.g_2.e(this);

            StartUpPhoneStateCallback callback = new StartUpPhoneStateCallback(this);
            request.b(StartUpActivtiy.this, callback);


        } else if (Build.VERSION.SDK_INT >= 26) {

            com.iftalab.runtimepermission.e_2.h_2 request = com.iftalab.runtimepermission.e_2.h_2.e(this);

            StartUpPhoneCallback callback = new StartUpPhoneCallback(this);
            request.c(StartUpActivtiy.this, callback,
                    "We need to collect your phone number from sim and upload it for security and fraud detection.");

        } else {

            com.iftalab.runtimepermission.e_2.c_2 request =
                    com.iftalab.runtimepermission.e_2.c_2.e(this);
            StartUpContactsCallback callback = new StartUpContactsCallback(this);
            request.c(StartUpActivtiy.this, callback,
                    "We need access your phonebook to show contacts for calling and showing name and other information in app. We also need some other permissions.");

        }

    }


    /**
     * Second step of the chain, reached from StartUpPhoneStateCallback. Its callback moves on to
     * requestContactsPermission whichever of its two methods is called.
     */
    static void requestPhoneStatePermission(final StartUpActivtiy startUpActivtiy) {

        com.iftalab.runtimepermission.e_2.h_2 request = com.iftalab.runtimepermission.e_2.h_2.e(startUpActivtiy);
        StartUpPhoneCallback callback = new StartUpPhoneCallback(startUpActivtiy);
        request.c(startUpActivtiy, callback,
                "We need to collect your phone number from sim and upload it for security and fraud detection.");

    }

    /**
     * Last prompt before the combined check. StartUpContactsCallback either restarts the whole
     * chain or continues to requestAllPermissions.
     */
    static void requestContactsPermission(final StartUpActivtiy startUpActivtiy) {

        com.iftalab.runtimepermission.e_2.c_2 request = com.iftalab.runtimepermission.e_2.c_2.e(startUpActivtiy);
        StartUpContactsCallback callback = new StartUpContactsCallback(startUpActivtiy);
        request.c(startUpActivtiy, callback,
                "We need access your phonebook to show contacts for calling and showing name and other information in app. We also need some other permissions.");

    }

    /**
     * Checks all seven permissions in one request and reports the outcome to the listener created
     * in requestStartupPermissions. StartUpPermissionsListener then decides what happens next.
     */
    static void requestAllPermissions(final StartUpActivtiy startUpActivtiy) {
        Dexter.withActivity(startUpActivtiy)
                .withPermissions(Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.RECEIVE_BOOT_COMPLETED,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.RECORD_AUDIO)
                .withListener(startUpActivtiy.permissionListener)
                .check();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the app's settings screen
        if (requestCode == 1037) {
            getString(R.string.app_permission_message_denied);
            requestStartupPermissions();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.prepare(this);
        // The saved operator's settings: RootActivity reads them (its splash image) before the
        // service has loaded them.
        SignalingConfig.getInstance().loadStunInfo(this, StunUtil.toNetworkId(IpDetector.getIndex(DialerService.interfaces)));

        setContentView(R.layout.startup_activity);

        requestStartupPermissions();
    }
}
