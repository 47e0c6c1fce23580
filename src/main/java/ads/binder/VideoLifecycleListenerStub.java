/*
 * Abstract receiver for a video's start, play, pause, mute change and end; the constructor hands
 * zb the IVideoLifecycleCallbacks string, and subclasses implement each event.
 */
package ads.binder;

import com.google.android.gms.internal.ads.zb;

/**
 * Base stub for video lifecycle callbacks.
 */
public abstract class VideoLifecycleListenerStub extends zb {

    public VideoLifecycleListenerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }

    public abstract void onVideoStart();

    public abstract void onVideoPlay();

    public abstract void onVideoPause();

    public abstract void onVideoMute(boolean muted);

    public abstract void onVideoEnd();
}
