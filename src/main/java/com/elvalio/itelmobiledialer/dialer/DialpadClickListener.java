/*
 * Handles a short press on a dialpad key. The key's label is appended to the number being dialled,
 * focus returns to the number field, the number view is refreshed and the key's tone is played.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.TextView;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

final class DialpadClickListener implements View.OnClickListener {
    final ITelMobileDialerGUI gui;

    DialpadClickListener(ITelMobileDialerGUI iTelMobileDialerGUI) {
        this.gui = iTelMobileDialerGUI;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view.findViewById(R.id.textNumber);
        this.gui.appendToNumber(textView.getText().toString());
        this.gui.numberField.requestFocus();
        ITelMobileDialerGUI.refreshNumberView(this.gui);
        // digits map to tones 0-9, '*' to 10 and '#' to 11
        char firstChar = textView.getText().charAt(0);
        // A label such as "7" gives tone 7 through '7' - '0'. Any other first character plays no
        // tone, and the label must not be empty, because charAt(0) throws on an empty label.
        if (firstChar >= '0' && firstChar <= '9') {
            this.gui.playDialTone(textView.getText().charAt(0) - '0');
        } else if (textView.getText().charAt(0) == '*') {
            this.gui.playDialTone(10);
        } else if (textView.getText().charAt(0) == '#') {
            this.gui.playDialTone(11);
        }
    }
}
