// Stand-in for the ad SDK's video controller: not served here. Only its lifecycle callbacks.
package video;

public final class VideoControls {

    public interface Callbacks {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();
    }
}
