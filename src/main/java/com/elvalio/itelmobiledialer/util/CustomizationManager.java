/*
 * One shared instance stores the customization flag and shows splash images. loadSplashImage sets
 * the built-in image first. Then, on a new thread, it downloads the operator's image and compares
 * its CRC32 with the checksum it was given. It rewrites the file and the stored image_checksum
 * when they differ or the file is missing. Finally it posts the decoded file to the view on the UI
 * thread.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.CRC32;

import logging.AppLogger;

/**
 * The operator's branding: its splash image (downloaded when the operator turns customization on)
 * and the icon of the app's dialogs.
 */
public final class CustomizationManager {
    private static final CustomizationManager instance = new CustomizationManager();

    public static CustomizationManager getInstance(Context context) {
        return instance;
    }

    public void init(Context context, boolean enableCustomization) {
        // Stored as enable_customization in the MobileDialer preferences; apply writes in the
        // background.
        context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit().putBoolean("enable_customization", enableCustomization).apply();
    }

    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    public void loadDefaultImage(Activity activity, ImageView imageView) {
        imageView.setImageResource(R.drawable.splash_default);
    }

    /**
     * Shows the default image at once; with customization on, the operator's image replaces it,
     * downloaded again and saved when its checksum differs from the stored one.
     */
    public void loadSplashImage(final Activity activity, final ImageView imageView, final long checksum, boolean enableCustomization) {
        loadDefaultImage(activity, imageView);
        // An empty download URL also ends here and keeps the default image.
        if (!enableCustomization || SIPProvider.getStunInfo().imageDownloadURL.isEmpty()) {
            return;
        }
        // The URL is the STUN info's base, then the under_score string, then the splash file name.
        final String url = SIPProvider.getStunInfo().imageDownloadURL + activity.getString(R.string.under_score)
                + activity.getString(R.string.splash_file_name);
        final SharedPreferences prefs = activity.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        final File file = new File(activity.getFilesDir(), activity.getString(R.string.splash_file_name));
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads the whole response into memory until the stream reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                CRC32 crc = new CRC32();
                crc.update(out.toByteArray());
                // When the checksum matches and the file exists, the saved file is left untouched.
                if (crc.getValue() != checksum || !file.exists()) {
                    try (FileOutputStream fileOut = new FileOutputStream(file)) {
                        fileOut.write(out.toByteArray());
                    }
                    prefs.edit().putLong("image_checksum", crc.getValue()).apply();
                }
            } catch (Exception e) {
                // A download or write failure is only logged; a file saved by an earlier run is
                // still decoded below.
                AppLogger.error(e);
            }
            // Decoding runs on this background thread; a null result keeps the default image.
            final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                // The view may only be changed on the UI thread, hence the post.
                activity.runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            }
        }).start();
    }
}
