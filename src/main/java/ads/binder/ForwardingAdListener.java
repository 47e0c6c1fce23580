/*
 * Adapts the binder video lifecycle stub to a video.VideoControls.Callbacks object. Start, play
 * and pause events are passed straight on. Mute and end only dereference the listener and forward
 * nothing.
 */
package ads.binder;

/**
 * Forwards video events to the given callbacks.
 */
public final class ForwardingAdListener extends VideoLifecycleListenerStub {

    /**
     * Every callback dereferences this field, so a null listener makes the first event throw
     * NullPointerException.
     */
    private final video.VideoControls.Callbacks listener;

    public ForwardingAdListener(video.VideoControls.Callbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void onVideoStart() {
        listener.onVideoStart();
    }

    @Override
    public final void onVideoPlay() {
        listener.onVideoPlay();
    }

    @Override
    public final void onVideoPause() {
        listener.onVideoPause();
    }

    @Override
    public final void onVideoMute(boolean muted) {
        // getClass() serves only as a null check; neither the mute flag nor the call itself
        // reaches the listener.
        listener.getClass();
    }

    @Override
    public final void onVideoEnd() {
        listener.getClass();
    }
}
