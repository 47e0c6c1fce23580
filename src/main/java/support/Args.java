/*
 * Gathers static argument checks and builders for binary request messages. Each check throws
 * IllegalArgumentException, with a message that starts with the given name. Each builder writes
 * two type bytes and a two-byte placeholder, appends tag-length-value fields through appendField,
 * and then overwrites the placeholder with the total byte count, big-endian. All builders except
 * buildSimpleRequest add a key field, which packFields computes as an MD5 digest of the nonce,
 * user name and password, followed by the nonce itself; buildAuthRequest does this only when the
 * nonce is non-empty. maskBytes works on its own: it prepends a random pad and XORs the data with
 * that pad.
 */
package support;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ByteArray;
import com.elvalio.itelmobiledialer.util.Md5Hex;

import common.Utils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Random;

public final class Args {
    /**
     * The checks run in order: null, then zero length, then any character that
     * Character.isWhitespace accepts. The loop stops at the first whitespace it finds. Example: "a
     * b" throws with name + " may not contain blanks".
     */
    public static void requireNotEmptyNoWhitespace(CharSequence value, String name) {
        boolean hasWhitespace = false;
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        if (value.length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        for (int index = 0; index < value.length(); ++index) {
            if (!Character.isWhitespace(value.charAt(index))) continue;
            hasWhitespace = true;
            break;
        }
        if (hasWhitespace) {
            throw new IllegalArgumentException(name + " may not contain blanks");
        }
    }

    public static byte[] maskBytes(byte[] data) {
        // The pad is filled by SecureRandom before its first two bytes are overwritten with the
        // pad length. The XOR loop runs after that, so the data bytes at positions 0 and 1 modulo
        // the pad length are XORed with the length bytes. Example: with a pad length of 12, data
        // byte 13 uses key index 1, which is the length's high byte.
        int padLength = RandomUtil.randomIndex(15, 10);
        byte[] padding = new byte[padLength];
        Random random = new SecureRandom();
        random.nextBytes(padding);
        byte[] masked = new byte[padLength + data.length];
        // The low byte goes at index 0 and the high byte at index 1, so the pad length can be read
        // back from the first two bytes of the result before unmasking.
        padding[1] = (byte)(padLength >> 8 & 255);
        padding[0] = (byte)(padLength & 255);
        System.arraycopy(padding, 0, masked, 0, padLength);
        int i = 0;
        // The data is XORed with the pad, cycling through it by index modulo the pad length. The
        // result is the pad followed by the masked data. Example: a pad of 12 and 20 data bytes
        // give a 32-byte array.
        while (i < data.length) {
            int keyIndex = i % padLength;
            masked[padLength + i] = (byte)(data[i] ^ padding[keyIndex]);
            ++i;
        }
        return masked;
    }

    /**
     * Null is reported before blankness, and blankness is decided by Utils.isBlank.
     */
    public static void requireNotBlank(CharSequence value, String name) {
        if (value != null) {
            if (!Utils.isBlank(value)) return;
            throw new IllegalArgumentException(name + " may not be blank");
        }
        throw new IllegalArgumentException(name + " may not be null");
    }

    /**
     * Null is reported before emptiness, and emptiness is decided by Utils.isEmpty.
     */
    public static void requireNotEmpty(CharSequence value, String name) {
        if (value != null) {
            if (!Utils.isEmpty(value)) return;
            throw new IllegalArgumentException(name + " may not be empty");
        }
        throw new IllegalArgumentException(name + " may not be null");
    }

    public static void requireNotEmptyCollection(Collection collection, String name) {
        if (collection.isEmpty()) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
    }

    /**
     * Zero passes, and only values below zero throw.
     */
    public static void requireNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
    }

    /**
     * This check takes the name first and the value second, the reverse of the other checks, which
     * take the value first.
     */
    public static void requireNonNull(String name, Object value) {
        if (value != null) return;
        throw new IllegalArgumentException(name + " may not be null");
    }

    // Writes a tag (2 bytes), the value length (2 bytes) and the value itself.
    private static void appendField(String value, ByteArray byteArray, int tag) {
        // The tag and the length are each written as two big-endian bytes, so values above 65535
        // lose their high bits. Example: tag 799 is written as 3 then 31. The length written is
        // value.length(), the string's char count.
        byteArray.appendByte(tag >> 8 & 255);
        byteArray.appendByte(tag & 255);
        byteArray.appendByte(value.length() >> 8 & 255);
        byteArray.appendByte(value.length() & 255);
        byteArray.append(value);
    }

    /**
     * Throws with the message when the condition is false. The message is the first argument here.
     */
    public static void check(String message, boolean condition) {
        if (condition) return;
        throw new IllegalArgumentException(message);
    }

    /**
     * Writes the fields in a fixed order: user, key, nonce, then the five caller values under tags
     * 799, 1100, 611, 774 and 810. Its layout matches buildUpdateRequest except for the second
     * header byte and the field under tag 773.
     */
    public static byte[] buildSessionRequest(String userName, String password, String nonce, String field799, String field1100, String field611, String field774, String field810) {
        ByteArray byteArray = new ByteArray();
        byteArray.appendByte(4);
        byteArray.appendByte(134);
        // Reserves the length slot at indices 2 and 3. It is filled only after every field has
        // been appended, so the count is final when it is written.
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        Args.appendField(Args.packFields(nonce, userName, password), byteArray, SIPProvider.KEY);
        Args.appendField(nonce, byteArray, SIPProvider.NONCE);
        Args.appendField(field799, byteArray, 799);
        Args.appendField(field1100, byteArray, 1100);
        Args.appendField(field611, byteArray, 611);
        Args.appendField(field774, byteArray, 774);
        Args.appendField(field810, byteArray, 810);
        // The total is written straight into the backing array, and it counts every appended byte,
        // the header included. Example: a total of 300 bytes puts 1 at index 2 and 44 at index 3.
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * Appends one ENTRY field per element, in array order. An empty array gives a message with
     * only the user, key and nonce fields.
     */
    public static byte[] buildListRequest(String userName, String password, String nonce, String[] entries) {
        ByteArray byteArray = new ByteArray(1500);
        byteArray.appendByte(1);
        byteArray.appendByte(14);
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        Args.appendField(Args.packFields(nonce, userName, password), byteArray, SIPProvider.KEY);
        Args.appendField(nonce, byteArray, SIPProvider.NONCE);
        int count = entries.length;
        int i = 0;
        while (i < count) {
            String entry = entries[i];
            Args.appendField(entry, byteArray, SIPProvider.ENTRY);
            ++i;
        }
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * Carries only the user field, with no key or nonce.
     */
    public static byte[] buildSimpleRequest(String userName) {
        ByteArray byteArray = new ByteArray();
        byteArray.appendByte(1);
        byteArray.appendByte(10);
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * An empty nonce leaves out both the key field and the nonce field, so only the user field
     * follows the header. A null nonce throws NullPointerException at length().
     */
    public static byte[] buildAuthRequest(String userName, String password, String nonce) {
        ByteArray byteArray = new ByteArray();
        byteArray.appendByte(4);
        byteArray.appendByte(130);
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        if (nonce.length() != 0) {
            Args.appendField(Args.packFields(nonce, userName, password), byteArray, SIPProvider.KEY);
            Args.appendField(nonce, byteArray, SIPProvider.NONCE);
        }
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * Same layout as buildSessionRequest, plus a field under tag 773 placed between tags 611 and
     * 774.
     */
    public static byte[] buildUpdateRequest(String userName, String password, String nonce, String field799, String field1100, String field611, String field773, String field774, String field810) {
        ByteArray byteArray = new ByteArray();
        byteArray.appendByte(4);
        byteArray.appendByte(136);
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        Args.appendField(Args.packFields(nonce, userName, password), byteArray, SIPProvider.KEY);
        Args.appendField(nonce, byteArray, SIPProvider.NONCE);
        Args.appendField(field799, byteArray, 799);
        Args.appendField(field1100, byteArray, 1100);
        Args.appendField(field611, byteArray, 611);
        Args.appendField(field773, byteArray, 773);
        Args.appendField(field774, byteArray, 774);
        Args.appendField(field810, byteArray, 810);
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * Carries the user, key and nonce fields and one caller value under tag 799.
     */
    public static byte[] buildRegisterRequest(String userName, String password, String nonce, String field799) {
        ByteArray byteArray = new ByteArray();
        byteArray.appendByte(4);
        byteArray.appendByte(132);
        byteArray.append(0).append(0);
        Args.appendField(userName, byteArray, SIPProvider.USER);
        Args.appendField(Args.packFields(nonce, userName, password), byteArray, SIPProvider.KEY);
        Args.appendField(nonce, byteArray, SIPProvider.NONCE);
        Args.appendField(field799, byteArray, 799);
        byte[] bytes = byteArray.arr;
        int length = byteArray.length;
        bytes[2] = (byte)(length >> 8 & 255);
        bytes[3] = (byte)(length & 255);
        return byteArray.getBytes();
    }

    /**
     * A null input, or a null or empty charset, throws IllegalArgumentException. An unknown
     * charset name does not fail; it falls back to the platform default encoding.
     */
    public static byte[] encodeString(String input, String charset) {
        Args.requireNonNull("Input", input);
        Args.requireNotEmpty(charset, "Charset");
        try {
            return input.getBytes(charset);
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            return input.getBytes();
        }
    }

    // MD5 digest of the concatenated values.
    private static String packFields(String ... values) {
        // The values are joined in the order passed, with no separator. The builders pass nonce,
        // user name, then password, so a change to any of the three changes the digest.
        ByteArray byteArray = new ByteArray();
        int count = values.length;
        int i = 0;
        while (i < count) {
            String value = values[i];
            byteArray.append(value);
            ++i;
        }
        // The digest is rendered through ByteArray.toString, and that string becomes the value of
        // the key field.
        ByteArray digest = new ByteArray();
        Md5Hex.md5Into(digest, byteArray);
        return digest.toString();
    }

    /**
     * Zero is a valid length, and only negative values throw.
     */
    public static void checkContentLength(long length) {
        if (length >= 0L) return;
        throw new IllegalArgumentException("Content length may not be negative");
    }
}
