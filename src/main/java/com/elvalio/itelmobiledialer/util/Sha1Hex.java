/*
 * Returns the 40-character lowercase hex SHA-1 of a string's bytes in the platform default
 * charset; synchronized because one digest instance is shared.
 */
package com.elvalio.itelmobiledialer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Hex {

    static MessageDigest sha1Digest;

    public static synchronized String sha1Hex(String string) {
        sha1Digest.reset();
        sha1Digest.update(string.getBytes());
        byte[] digest = sha1Digest.digest();

        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x pads to two digits and treats a negative byte as unsigned, e.g. -1 gives "ff"
            // and 10 gives "0a".
            hex.append(String.format("%02x", b));
        }

        return hex.toString();
    }

    static {
        try {
            sha1Digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ignore) {
        }
    }

}
