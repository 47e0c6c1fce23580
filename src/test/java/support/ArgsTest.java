/*
 * Checks Args. Each request builder writes a packet with a 2-byte type, a 2-byte total length and
 * then tag-length-value fields. The user, key and nonce fields come first, and the key is the
 * digest of nonce, user and password. The test also covers maskBytes, the require checks with
 * their exact messages, and the fallback of encodeString.
 */
package support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elvalio.itelmobiledialer.util.ByteArray;
import com.elvalio.itelmobiledialer.util.Md5Hex;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ArgsTest {

    /**
     * Builds the expected key from nonce, then user, then password, concatenated in that order, as
     * Md5Hex.md5Into writes it into a ByteArray.
     */
    private static String key(String nonce, String user, String password) {
        ByteArray digest = new ByteArray();
        Md5Hex.md5Into(digest, new ByteArray().append(nonce + user + password));
        return digest.toString();
    }

    // Reads the tagged fields after the 4-byte header into "tag=value" strings.
    private static ArrayList<String> fields(byte[] packet) {
        ArrayList<String> fields = new ArrayList<>();
        int at = 4;
        while (at < packet.length) {
            // Tag and length are big-endian 16-bit values, and the & 255 undoes byte sign
            // extension. For example, bytes 3 and 1 give tag 769.
            int tag = (packet[at] & 255) << 8 | packet[at + 1] & 255;
            int length = (packet[at + 2] & 255) << 8 | packet[at + 3] & 255;
            fields.add(tag + "=" + new String(packet, at + 4, length));
            // This skips the 4-byte field header and the value. A truncated packet makes the
            // String constructor or the array index throw.
            at += 4 + length;
        }
        return fields;
    }

    @Test
    public void requestBuildersWriteTypeLengthFieldsAndKey() {
        byte[] auth = Args.buildAuthRequest("alice", "secret", "n1");
        assertEquals(0x482, (auth[0] & 255) << 8 | auth[1] & 255);
        // The length in the header counts the whole packet, header included.
        assertEquals(auth.length, (auth[2] & 255) << 8 | auth[3] & 255);
        assertEquals(Arrays.asList("769=alice", "770=" + key("n1", "alice", "secret"), "1153=n1"), fields(auth));
        // Without a nonce only the user goes out.
        assertEquals(Arrays.asList("769=alice"), fields(Args.buildAuthRequest("alice", "secret", "")));

        byte[] list = Args.buildListRequest("alice", "secret", "n1", new String[] {"111", "222"});
        assertEquals(0x10e, (list[0] & 255) << 8 | list[1] & 255);
        // Each number in the array becomes its own 1165 field, in array order, after the user, key
        // and nonce fields.
        assertEquals(Arrays.asList("769=alice", "770=" + key("n1", "alice", "secret"), "1153=n1", "1165=111", "1165=222"), fields(list));

        byte[] register = Args.buildRegisterRequest("alice", "secret", "n1", "v");
        assertEquals(0x484, (register[0] & 255) << 8 | register[1] & 255);
        assertEquals("799=v", fields(register).get(3));
        byte[] session = Args.buildSessionRequest("u", "p", "n", "a", "b", "c", "d", "e");
        assertEquals(0x486, (session[0] & 255) << 8 | session[1] & 255);
        // Fields 3 to 7 carry the five extra arguments in order.
        assertEquals(Arrays.asList("799=a", "1100=b", "611=c", "774=d", "810=e"), fields(session).subList(3, 8));
        byte[] update = Args.buildUpdateRequest("u", "p", "n", "a", "b", "c", "num", "d", "e");
        assertEquals(0x488, (update[0] & 255) << 8 | update[1] & 255);
        // The seventh argument, "num", lands in the seventh field, after the fields for "a", "b"
        // and "c".
        assertEquals("773=num", fields(update).get(6));
        // Type 0x010a, total length 9, then a single 769 field of length 1 holding 'u'. No key or
        // nonce field is written here.
        assertArrayEquals(new byte[] {1, 10, 0, 9, 3, 1, 0, 1, 'u'}, Args.buildSimpleRequest("u"));
        // maskBytes: the pad (its length in its first two bytes), then the data XORed with it
        byte[] masked = Args.maskBytes(new byte[] {7, 8, 9});
        // The pad length is little-endian, unlike the big-endian packet header.
        int pad = masked[0] & 255 | (masked[1] & 255) << 8;
        assertEquals(pad + 3, masked.length);
        // Each data byte was XORed with the pad byte at the same index from the start, so XORing
        // again recovers 7, 8, 9.
        assertArrayEquals(new byte[] {7, 8, 9}, new byte[] {(byte) (masked[pad] ^ masked[0]),
                (byte) (masked[pad + 1] ^ masked[1]), (byte) (masked[pad + 2] ^ masked[2])});
    }

    /**
     * Fails if the check returns normally. It also demands an IllegalArgumentException with
     * exactly this message; any other exception type escapes and fails the test.
     */
    private static void refused(Runnable check, String message) {
        try {
            check.run();
            fail("accepted: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void requireChecksRefuseBadInputWithTheirMessages() {
        refused(() -> Args.requireNotBlank(null, "Host"), "Host may not be null");
        refused(() -> Args.requireNotBlank(" \t", "Host"), "Host may not be blank");
        refused(() -> Args.requireNotEmpty("", "Charset"), "Charset may not be empty");
        refused(() -> Args.requireNotEmptyNoWhitespace("a b", "Name"), "Name may not contain blanks");
        // An empty string hits the empty message, not the blanks one.
        refused(() -> Args.requireNotEmptyNoWhitespace("", "Name"), "Name may not be empty");
        refused(() -> Args.requireNonNegative(-1, "Port"), "Port may not be negative");
        // requireNonNull takes the name first and the value second, the reverse of the other
        // checks.
        refused(() -> Args.requireNonNull("Path", null), "Path may not be null");
        refused(() -> Args.requireNotEmptyCollection(new ArrayList<String>(), "List"), "List may not be empty");
        refused(() -> Args.checkContentLength(-1), "Content length may not be negative");
        refused(() -> Args.check("bad state", false), "bad state");
        Args.requireNotEmptyNoWhitespace("ab", "Name");
        // An unknown charset name does not throw: "hi" still comes out as its two ASCII bytes.
        assertArrayEquals(new byte[] {'h', 'i'}, Args.encodeString("hi", "no-such-charset"));
    }
}
