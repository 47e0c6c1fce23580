/*
 * Holds one process-wide set of shared objects: signals, a client factory built from five
 * collaborators, a session id, a client version and a Random. Everything is created once, during
 * class initialization, and is read through static getters with no setters. The session id is
 * computed from a random UUID when the class loads, so it differs on each process start.
 */
package ads.binder;

import com.google.android.gms.ads.internal.client.e0_2;
import com.google.android.gms.ads.internal.client.g0_2;
import com.google.android.gms.ads.internal.client.h0_2;
import com.google.android.gms.ads.internal.client.i_2;
import com.google.android.gms.internal.ads.a80;
import com.google.android.gms.internal.ads.ju;
import com.google.android.gms.internal.ads.u20;
import com.google.android.gms.internal.ads.zzcfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

/**
 * Holds process-wide shared instances.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE;

    static {
        try {
            // The constructor declares a checked exception, which a static initializer may not
            // throw, so rethrow is used to let it out.
            INSTANCE = new ServiceLocator();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private final a80 signals;
    private final i_2 clientFactory;
    /**
     * A decimal string of an unsigned number: when MD5 is available it is the first 8 digest
     * bytes, so it has at most 20 digits; otherwise it falls back to the value of the UUID's low
     * bits.
     */
    private final String sessionId;
    private final zzcfo clientVersion;
    private final Random random;

    protected ServiceLocator() throws NoSuchAlgorithmException {
        signals = new a80();
        clientFactory = new i_2 (
            new h0_2(),
            new g0_2(),
            new e0_2(),
            new ju(),
            new u20()
        );
        // random session id
        {
            final UUID uuid = UUID.randomUUID();
            // toByteArray gives the minimal two's-complement form of the long, between 1 and 8
            // bytes, so the hashed input length varies with the UUID.
            final byte[] lowBytes = BigInteger.valueOf(uuid.getLeastSignificantBits()).toByteArray();
            final byte[] highBytes = BigInteger.valueOf(uuid.getMostSignificantBits()).toByteArray();
            // The signum of 1 reads the bytes as a positive magnitude, so a negative long still
            // produces a non-negative decimal string.
            String id = new BigInteger(1, lowBytes).toString();

            // hash the id bytes with MD5, keeping the first 8 bytes of the digest
            for (int i = 0; i < 2; i++) {
                try {
                    // If MD5 is missing, the exception is swallowed and id keeps its fallback
                    // value, so construction still succeeds.
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(lowBytes);
                    md5.update(highBytes);
                    final byte[] digestHead = new byte[8];
                    System.arraycopy(md5.digest(), 0, digestHead, 0, 8);
                    id = new BigInteger(1, digestHead).toString();
                }
                catch (NoSuchAlgorithmException ex) {
                }
            }

            // create the Session ID
            sessionId = id;
        }
        
        clientVersion = new zzcfo (0, 221310000, true, false);
        // Created without a seed and shared by every caller of getRandom.
        random = new Random();
    }

    public static i_2 getClientFactory() {
        return INSTANCE.clientFactory;
    }

    public static a80 getSignals() {
        return INSTANCE.signals;
    }

    public static zzcfo getClientVersion() {
        return INSTANCE.clientVersion;
    }

    public static String getSessionId() {
        return INSTANCE.sessionId;
    }

    public static Random getRandom() {
        return INSTANCE.random;
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept throwing any Throwable; the declared
        // RuntimeException return is never reached and only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
