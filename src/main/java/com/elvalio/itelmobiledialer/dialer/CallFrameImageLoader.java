/*
 * Runnable that finds a contact photo for the call screen's phone number and loads it into the
 * activity's contact image view.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.net.Uri;

import com.elvalio.itelmobiledialer.util.ContactUtils;
import com.elvalio.itelmobiledialer.util.ImageUtil;

import contacts.ContactCache;

public final class CallFrameImageLoader implements Runnable {
    public final CallFrameGUIActivity activity;

    public CallFrameImageLoader(CallFrameGUIActivity callFrameGUIActivity) {
        this.activity = callFrameGUIActivity;
    }

    @Override
    public final void run() {
        Uri uri = ContactUtils.getPhotoUri(activity, activity.phoneNumber);
        // The contacts lookup is tried first. ContactCache is read only when that lookup yields no
        // URI, and a miss there too passes a null photoUri to loadImage.
        String photoUri = uri != null ? uri.toString() : null;
        if (photoUri == null) {
            photoUri = ContactCache.photoUris.get(activity.phoneNumber);
        }
        ImageUtil.loadImage(activity, photoUri, activity.contactImageView);
    }
}
