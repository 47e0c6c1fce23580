package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class ITelMobileDialerGUI extends BaseActivity {
    static boolean firstLaunch;
}
