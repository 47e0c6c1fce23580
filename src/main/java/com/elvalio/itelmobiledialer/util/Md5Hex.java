/*
 * Hashes a byte range with MD5 and writes the 32-character lowercase hex digest into another
 * buffer, using one shared digest instance guarded by the class lock.
 */
package com.elvalio.itelmobiledialer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {

    static MessageDigest md5Digest;

    // Appends the lowercase hex MD5 of input to the end of output's used region
    public static synchronized void md5Into(ByteArray output, ByteArray input) {
        md5Digest.reset();
        md5Digest.update(input.arr, input.offset, input.length);
        byte[] digest = md5Digest.digest();

        // Writing starts right after output's used region, so output.arr needs at least 32 free
        // bytes there.
        int len = output.offset + output.length;
        for (int i = 0; i < digest.length; i++) {
            // The mask drops sign extension: byte 0xA7 is -89, >>> 4 gives 0x0FFFFFFA, masked to
            // 0xA and written 'a', then the low nibble gives '7'.
            output.arr[len + (i << 1)] = hexChars[(digest[i] >>> 4) & 0x0F];
            output.arr[len + (i << 1) + 1] = hexChars[digest[i] & 0x0F];
        }

        output.length += digest.length << 1;
    }

    private static byte[] hexChars = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignore) {
        }
    }

}
