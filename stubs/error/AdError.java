// Stand-in for the ad SDK's ad error: not served here. Code, message, domain and the error that
// caused it.
package error;

public final class AdError {
    private final int code;
    private final String message;
    private final String domain;
    private final AdError cause;

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + ", Cause: " + cause + " }";
    }
}
