package network;

/**
 * The network state (a ConnectivityManager type, or -1 with none) the service last saw while
 * connected.
 */
public final class NetworkHelper {
    public static volatile int networkState = -1;

    public static void update(int state) {
        networkState = state;
    }
}
