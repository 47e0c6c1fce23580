/*
 * Once the dialog shows, this replaces its positive button's listener with itself. A tap then no
 * longer dismisses the dialog on its own; RootActivity.saveOperatorCode gets the text field and
 * the dialog and decides.
 */
package helpers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Takes over the dialog's OK button, so a blank code keeps the dialog open.
 */
public final class OperatorCodeShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    final RootActivity activity;
    final EditText opCodeText;
    /**
     * Kept from onShow so onClick can pass it on; null until the dialog has shown.
     */
    private DialogInterface dialog;

    public OperatorCodeShowListener(RootActivity activity, EditText opCodeText) {
        this.activity = activity;
        this.opCodeText = opCodeText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // AlertDialog returns its buttons only after it is shown, which is why the listener is
        // swapped here.
        dialog = dialogInterface;
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        RootActivity.saveOperatorCode(activity, opCodeText, dialog);
    }
}
