/*
 * Span that opens its stored URL in an external viewer when the linked text is tapped. It draws
 * like a normal link but without an underline.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkClickableSpan extends ClickableSpan {
    final SettingsActivity settingsActivity;
    final String url;

    LinkClickableSpan(SettingsActivity settingsActivity, String url) {
        this.settingsActivity = settingsActivity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown while parsing or launching, such as no app being able to view the
        // URL, is printed and swallowed, so a failed tap does not crash the settings screen.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            this.settingsActivity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The parent call sets the link colour and turns the underline on; clearing the underline
        // afterwards keeps only the colour.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
