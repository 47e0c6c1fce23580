/*
 * Shows a splash image while the dialer service starts, then reacts to local broadcasts on
 * "splash_intent". A "splash_stop" key finishes the activity. A "get_operator" key posts a task
 * that opens managed dialog 100, which holds a numeric field for the operator code.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.itelmobiledialer.util.CustomizationManager;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

public class SplashScreen extends BaseActivity {
    /**
     * Tasks posted here run on the looper of the thread that created the activity.
     */
    Handler handler = new Handler();
    SharedPreferences prefs;
    private OperatorPromptTask operatorPromptTask;

    /**
     * Posts the task rather than opening the dialog inside onReceive.
     */
    public final void showOperatorPrompt() {
        handler.post(operatorPromptTask);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extraBundle = intent.getExtras();

            if (extraBundle != null) {
                if (extraBundle.containsKey("splash_stop")) {
                    finish();
                } else if (extraBundle.containsKey("get_operator")) {
                    showOperatorPrompt();
                }
            }
        }
    };

    private final class OperatorPromptTask implements Runnable {
        @Override
        public void run() {
            showDialog(100);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyDefaults(this);
        prefs = getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        startService(new Intent(this, DialerService.class));
        setContentView(R.layout.splash);
        ImageView backgroundImageView = (ImageView) findViewById(R.id.background_image_view);
        CustomizationManager.getInstance(SplashScreen.this).loadDefaultImage(SplashScreen.this, backgroundImageView);
        // Registered on the same action RootActivity listens to, so both screens receive these
        // broadcasts while they are alive.
        LocalBroadcastManager.getInstance(SplashScreen.this).registerReceiver(receiver, new IntentFilter("splash_intent"));
        operatorPromptTask = new OperatorPromptTask();
    }

    @Override
    protected final void onDestroy() {
        // Unregistering here stops the receiver from calling finish or showDialog on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected final Dialog onCreateDialog(int id) {

        switch (id) {
            case 100:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon( CustomizationManager.getInstance(SplashScreen.this).getIcon()).setTitle(R.string.operator_code);

                final EditText opCodeText = new EditText(this);
                // Number-only input, so the keyboard offers digits.
                opCodeText.setInputType(InputType.TYPE_CLASS_NUMBER);
                opCodeText.setHint(R.string.operator_code_hint);

                builder.setPositiveButton(android.R.string.ok, new SplashOpCodeDialogClickListener(this, opCodeText))
                        .setOnCancelListener(new SplashCancelListener(this));
                AlertDialog dia = builder.create();
                // Sets the field as the dialog's view with 10 pixels of spacing on each side.
                dia.setView(opCodeText, 10, 10, 10, 10);
                return dia;
        }

        return null;
    }

    @Override
    protected final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

}
