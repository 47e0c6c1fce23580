package com.elvalio.itelmobiledialer.dialogues;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.elvalio.itelmobiledialer.util.BaseActivity;

/**
 * Shows a message the app received (KEY_DIALOG_MESSAGE) as a dialog; closing it closes the screen.
 */
public class DialogActivity extends BaseActivity {

    public enum DialogType {
        MESSAGE_FROM_FCM,
        COUNTRY_NOT_ALLOWED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("KEY_DIALOG_MESSAGE"))
                .setOnDismissListener(new DialogDismissListener(this))
                .show();
    }
}
