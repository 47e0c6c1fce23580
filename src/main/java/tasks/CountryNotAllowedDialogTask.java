package tasks;

import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.service.DialerService;

public final class CountryNotAllowedDialogTask implements Runnable {
    public final DialerService activity;
    public final String message;

    public CountryNotAllowedDialogTask(DialerService activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Context activity = this.activity;
        String message = this.message;
        String tag = DialerService.TAG;
        activity.getClass();
        Intent intent = new Intent();
        intent.setClass(activity, DialogActivity.class);
        intent.setFlags(335577088);
        intent.putExtra("KEY_DIALOG_TYPE", DialogActivity.DialogType.COUNTRY_NOT_ALLOWED);
        intent.putExtra("KEY_DIALOG_MESSAGE", message);
        activity.startActivity(intent);
    }
}
