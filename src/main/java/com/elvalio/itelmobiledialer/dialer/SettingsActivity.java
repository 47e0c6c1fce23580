/*
 * Edits the values kept in the MobileDialer preferences: username, password, PIN, pass, operator
 * code, autostart, dialer integration and automatic update checks. onResume reloads every field
 * from the preferences; the save button writes all of them back with commit, so they are on disk
 * before the next step reads them. It then asks for the outgoing-call permission when integration
 * is on and chooses the follow-up by how the screen was opened.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

/**
 * The credentials and options that RootActivity and the service read. Opened by RootActivity's
 * credential check ("started_from" = "root_check_for_settings"), a save returns to it, which then
 * registers; as the settings tab, a save with a new operator code asks RootActivity to restart with
 * it, and any other save refreshes the registration.
 */
public class SettingsActivity extends BaseActivity {
    private SharedPreferences prefs;
    private EditText username, password, pin, pass, opCode;
    private RadioGroup autoStart, integrate;
    private CheckBox checkUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        username = (EditText) findViewById(R.id.settings_username);
        password = (EditText) findViewById(R.id.settings_password);
        pin = (EditText) findViewById(R.id.settings_pin);
        pass = (EditText) findViewById(R.id.settings_pass);
        opCode = (EditText) findViewById(R.id.settings_opcode);
        autoStart = (RadioGroup) findViewById(R.id.settings_autostart);
        integrate = (RadioGroup) findViewById(R.id.settings_integrate);
        checkUpdate = (CheckBox) findViewById(R.id.settings_check_update);
        SpannableString link = new SpannableString(getString(R.string.settings_link_text));
        // The span covers the whole text, so a tap anywhere on it opens the URL; the movement
        // method set below is what passes taps to the span.
        link.setSpan(new LinkClickableSpan(this, getString(R.string.settings_link_url)), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView linkView = (TextView) findViewById(R.id.settings_link);
        linkView.setText(link);
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Each time the screen comes back, as the tab too: the values may have been saved elsewhere. */
    @Override
    protected void onResume() {
        super.onResume();
        username.setText(prefs.getString("username", ""));
        password.setText(prefs.getString("password", ""));
        pin.setText(prefs.getString("PIN", ""));
        pass.setText(prefs.getString("pass", ""));
        opCode.setText(prefs.getString("op_code", ""));
        // The radio groups are stored as the checked button's view id; BootReceiver compares the
        // autostart value with R.id.auto_start_yes.
        autoStart.check(prefs.getInt("autostart", R.id.auto_start_no));
        integrate.check(prefs.getInt("integratewithdialer", R.id.integrate_native_no));
        checkUpdate.setChecked(prefs.getBoolean("check_update_automatically", true));
    }

    /** The save button. */
    public void onClick(View view) {
        // Read before the write so the code saved before can be compared at the end: "1001"
        // replaced by "1002" opens the restart dialog, while an unchanged code only refreshes the
        // registration.
        String oldCode = prefs.getString("op_code", "");
        // commit writes synchronously, so the comparison below and the readers started next see
        // the new values.
        prefs.edit().putString("username", username.getText().toString())
                .putString("password", password.getText().toString())
                .putString("PIN", pin.getText().toString())
                .putString("pass", pass.getText().toString())
                .putString("op_code", opCode.getText().toString())
                .putInt("autostart", autoStart.getCheckedRadioButtonId())
                .putInt("integratewithdialer", integrate.getCheckedRadioButtonId())
                .putBoolean("check_update_automatically", checkUpdate.isChecked()).commit();
        Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
        // The values are saved whatever the permission outcome; Dexter reports the answer to
        // SettingsPermissionListener later.
        if (integrate.getCheckedRadioButtonId() == R.id.integrate_native_yes) {
            Dexter.withActivity(this).withPermission(Manifest.permission.PROCESS_OUTGOING_CALLS)
                    .withListener(new SettingsPermissionListener()).check();
        }
        // This branch comes first, so a save opened from the credential check returns even when
        // the code changed; opened elsewhere with no RootActivity parent, only the toast follows.
        if ("root_check_for_settings".equals(getIntent().getStringExtra("started_from"))) {
            setResult(RESULT_OK);
            finish();
        } else if (getParent() instanceof RootActivity && !oldCode.equals(prefs.getString("op_code", ""))) {
            // The app restarts with the new code.
            getParent().showDialog(RootActivity.SHOW_OPCODE_DIALOG);
        } else if (getParent() instanceof RootActivity) {
            ((RootActivity) getParent()).requestRegistrationRefresh();
        }
    }
}
