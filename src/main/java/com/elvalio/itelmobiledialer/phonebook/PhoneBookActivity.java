package com.elvalio.itelmobiledialer.phonebook;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class PhoneBookActivity extends BaseActivity {}
