/*
 * Stores the code typed into a dialog as the GUI's current opCode, saves it under the op_code
 * preference and then has the GUI apply it.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

final class OpCodeDialogClickListener implements DialogInterface.OnClickListener {
    final ITelMobileDialerGUI gui;
    final EditText text;

    OpCodeDialogClickListener(ITelMobileDialerGUI iTelMobileDialerGUI, EditText editText) {
        this.gui = iTelMobileDialerGUI;
        this.text = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.gui.opCode = this.text.getText().toString();
        // commit writes synchronously, so the value is saved before applyOpCode runs.
        this.gui.prefs.edit().putString("op_code", this.gui.opCode).commit();
        ITelMobileDialerGUI.applyOpCode(this.gui);
    }
}
