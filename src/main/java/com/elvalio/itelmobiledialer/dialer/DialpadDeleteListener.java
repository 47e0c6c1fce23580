/*
 * Click listener for the delete key; refreshNumberView then puts the cursor at the end and
 * disables the key once the field is empty.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.text.Editable;
import android.view.View;

/**
 * Takes the last digit off the number.
 */
final class DialpadDeleteListener implements View.OnClickListener {
    final ITelMobileDialerGUI gui;

    DialpadDeleteListener(ITelMobileDialerGUI iTelMobileDialerGUI) {
        this.gui = iTelMobileDialerGUI;
    }

    @Override
    public final void onClick(View view) {
        Editable number = gui.numberField.getText();
        // An empty field is left as is, but the refresh still runs.
        if (number.length() > 0) {
            number.delete(number.length() - 1, number.length());
        }
        ITelMobileDialerGUI.refreshNumberView(gui);
    }
}
