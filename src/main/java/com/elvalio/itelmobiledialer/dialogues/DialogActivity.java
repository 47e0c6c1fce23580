package com.elvalio.itelmobiledialer.dialogues;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

/**
 * Shows a message the app received (KEY_DIALOG_TITLE, KEY_DIALOG_MESSAGE) as a dialog, with a button
 * that opens KEY_DIALOG_LINK when it has one; closing it closes the screen.
 */
public class DialogActivity extends BaseActivity {

    public enum DialogType {
        MESSAGE_FROM_FCM,
        COUNTRY_NOT_ALLOWED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("KEY_DIALOG_LINK");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("KEY_DIALOG_TITLE"))
                .setMessage(getIntent().getStringExtra("KEY_DIALOG_MESSAGE"))
                .setOnDismissListener(new DialogDismissListener(this));
        if (link != null) {
            builder.setPositiveButton(R.string.open_link, new DialogLinkClickListener(this, link));
        }
        builder.show();
    }
}
