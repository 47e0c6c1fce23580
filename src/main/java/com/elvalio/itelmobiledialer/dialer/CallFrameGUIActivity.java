package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class CallFrameGUIActivity extends BaseActivity {
    static boolean running;
}
