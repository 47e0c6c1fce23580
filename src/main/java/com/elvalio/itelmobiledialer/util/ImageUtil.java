/*
 * Fills an ImageView from a photo URI string. When the string is null or empty, it shows a
 * placeholder instead: loadImage uses a fixed drawable, and loadContactImage draws a circle with
 * the name's initial.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.util.Locale;

public final class ImageUtil {

    // The photo at the URI, else the contact placeholder.
    public static void loadImage(Context context, String photoUri, ImageView imageView) {
        if (TextUtils.isEmpty(photoUri)) {
            imageView.setImageResource(R.drawable.contact_placeholder);
        } else {
            imageView.setImageURI(Uri.parse(photoUri));
        }
    }

    // The photo at the URI, else a round placeholder with the name's initial.
    public static void loadContactImage(Context context, String imageUrl, ImageView imageView, String name) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURI(Uri.parse(imageUrl));
            return;
        }
        // A null or empty name gives "#"; otherwise the first character is uppercased in the root
        // locale, e.g. "anna" gives "A".
        String initial = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
        int size = 96;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(96, 125, 139));
        // The circle fills the 96-pixel bitmap: radius 48, centred at (48, 48).
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline until the glyph's middle sits on y = 48.
        canvas.drawText(initial, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        imageView.setImageBitmap(bitmap);
        // The initial doubles as the content description, since the image holds no other text.
        imageView.setContentDescription(initial);
    }
}
