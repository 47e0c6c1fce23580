/*
 * An AppCompatActivity subclass that adds no members of its own.
 */
package com.elvalio.itelmobiledialer.util;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
