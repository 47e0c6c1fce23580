package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class CallLogActivity extends BaseActivity {}
