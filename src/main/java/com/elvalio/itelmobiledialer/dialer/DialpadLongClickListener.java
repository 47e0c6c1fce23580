/*
 * Handles a long press on a dialpad key much as a short press is handled: it appends the label,
 * refocuses the number field, refreshes the view and plays the key's tone. The one difference is
 * that a long press on 0 appends "+" instead of the digit.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.TextView;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

final class DialpadLongClickListener implements View.OnLongClickListener {
    final ITelMobileDialerGUI gui;

    DialpadLongClickListener(ITelMobileDialerGUI iTelMobileDialerGUI) {
        this.gui = iTelMobileDialerGUI;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextView textView = (TextView) view.findViewById(R.id.textNumber);
        String digits = textView.getText().toString();
        // a long press on 0 enters the international prefix
        if (digits.equals("0")) {
            digits = "+";
        }
        this.gui.appendToNumber(digits);
        this.gui.numberField.requestFocus();
        ITelMobileDialerGUI.refreshNumberView(this.gui);
        // The tone is chosen from the key's label, not from the appended text, so a long press on
        // 0 still plays tone 0.
        char firstChar = textView.getText().charAt(0);
        if (firstChar >= '0' && firstChar <= '9') {
            this.gui.playDialTone(textView.getText().charAt(0) - '0');
            // Every branch returns true, which marks the long press as consumed so Android fires
            // no ordinary click after it.
            return true;
        } else if (textView.getText().charAt(0) == '*') {
            this.gui.playDialTone(10);
            return true;
        } else if (textView.getText().charAt(0) != '#') {
            return true;
        } else {
            this.gui.playDialTone(11);
            return true;
        }
    }
}
