package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class SettingsActivity extends BaseActivity {}
