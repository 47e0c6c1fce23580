/*
 * Holds the host, port, path and secure flag of the request that a cookie is checked against. The
 * constructor validates and normalizes these values once, and the getters return them as stored,
 * so an instance never changes after it is built.
 */
package cookie;

import common.Utils;
import support.Args;

import java.util.Locale;

public final class CookieOrigin {
    private final String host;
    private final int port;
    private final String path;
    private final boolean secure;

    /**
     * A blank host, a negative port or a null path throws IllegalArgumentException before any
     * field is set. The host is lowercased with the root locale, so the stored host does not
     * depend on the device's default locale.
     */
    public CookieOrigin(String host, int port, String path, boolean secure) {
        Args.requireNotBlank(host, "Host");
        Args.requireNonNegative(port, "Port");
        Args.requireNonNull("Path", path);
        this.host = host.toLowerCase(Locale.ROOT);
        this.port = port;
        // A blank path is replaced by "/", and a non-blank path is kept exactly as given.
        if (!Utils.isBlank(path)) {
            this.path = path;
        } else {
            this.path = "/";
        }
        this.secure = secure;
    }

    public final String getHost() {
        return this.host;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getPort() {
        return this.port;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    @Override
    public final String toString() {
        // Example: a secure origin for host h, port 443 and path /a gives [(secure)h:443/a]; a
        // non-secure origin leaves out the (secure) prefix.
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        if (this.secure) {
            sb.append("(secure)");
        }
        sb.append(this.host);
        sb.append(':');
        sb.append(Integer.toString(this.port));
        sb.append(this.path);
        sb.append(']');
        return sb.toString();
    }
}
