package com.elvalio.itelmobiledialer.util;

import java.security.SecureRandom;

public final class ActivityHelper {
    private static final SecureRandom random = new SecureRandom();
    // The app's files folder, set at start-up.
    public static String basePath;

    // A non-negative random int.
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
