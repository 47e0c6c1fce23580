/*
 * Checks Md5Hex, Sha1Hex and MultiMap against fixed inputs: md5Into keeps what the buffer already
 * holds, SHA-1 matches the standard digests, and MultiMap keeps insertion order per key.
 */
package com.elvalio.itelmobiledialer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class DigestsAndMultiMapTest {

    @Test
    public void md5IntoAppendsTheHexDigestAfterTheUsedRegion() {
        ByteArray output = new ByteArray().append("k=");
        Md5Hex.md5Into(output, new ByteArray().append("abc"));
        // The digest is appended after "k=", which stays in place.
        assertEquals("k=900150983cd24fb0d6963f7d28e17f72", output.toString());
    }

    @Test
    public void sha1HexGivesTheKnownDigest() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Hex.sha1Hex("abc"));
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Sha1Hex.sha1Hex(""));
    }

    @Test
    public void multiMapKeepsValuesInOrderAndDropsAKeyWithAllItsValues() {
        MultiMap<String, String> map = new MultiMap<>();
        map.add("a", "2");
        map.add("a", "1");
        map.add("b", "3");
        // Values stay in insertion order, not sorted. remove drops the key with both of its
        // values, leaving only "b".
        assertEquals(Arrays.asList("2", "1"), map.get("a"));
        map.remove("a");
        assertNull(map.get("a"));
        assertEquals(1, map.keys().size());
    }
}
