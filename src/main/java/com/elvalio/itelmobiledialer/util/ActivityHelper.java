package com.elvalio.itelmobiledialer.util;

import java.security.SecureRandom;

public final class ActivityHelper {
    private static final SecureRandom random = new SecureRandom();

    // A non-negative random int.
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
