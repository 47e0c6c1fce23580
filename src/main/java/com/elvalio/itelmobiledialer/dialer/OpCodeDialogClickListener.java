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
        ITelMobileDialerGUI iTelMobileDialerGUI = this.gui;
        iTelMobileDialerGUI.opCode = this.text.getText().toString();
        // Saved synchronously before applyOpCode runs, so the new value is stored by then.
        iTelMobileDialerGUI.prefs.edit().putString("op_code", iTelMobileDialerGUI.opCode).commit();
        ITelMobileDialerGUI.applyOpCode(this.gui);
    }
}
