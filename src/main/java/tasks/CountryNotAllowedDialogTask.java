/*
 * When run, starts the dialog activity from the dialer service, passing the country-not-allowed
 * dialog type and the given message as extras.
 */
package tasks;

import android.content.Intent;

import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.service.DialerService;

public final class CountryNotAllowedDialogTask implements Runnable {
    public final DialerService service;
    public final String message;

    public CountryNotAllowedDialogTask(DialerService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(service, DialogActivity.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK, and
        // CLEAR_TASK together with it clears any existing task of that activity first, so the
        // dialog opens in a fresh task. CLEAR_TOP is set as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_DIALOG_TYPE", DialogActivity.DialogType.COUNTRY_NOT_ALLOWED);
        intent.putExtra("KEY_DIALOG_MESSAGE", message);
        service.startActivity(intent);
    }
}
