/*
 * Checks the wire format in three ways: a PacketBuffer built with a header and two fields, a
 * logout request written to a real loopback socket, and the hex output of the MD5 helpers.
 */
package app.wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketBufferTest {

    @Test
    public void headerAndFieldsAreWrittenAndExtractTrimsToTheStoredLength() {
        PacketBuffer packet = new PacketBuffer(269);
        packet.writeHeader();
        packet.addString(773, "017");
        packet.addIntPair(802, 258);
        byte[] bytes = PacketBuffer.extractPacket(packet.getBytes());
        // The expected array is 17 bytes long and the short read at offset 2 is 17, so
        // extractPacket cuts the buffer down to the length stored in the packet.
        assertArrayEquals(new byte[] {1, 13, 0, 17, 3, 5, 0, 3, '0', '1', '7', 3, 34, 0, 2, 1, 2}, bytes);
        assertEquals(17, PacketBuffer.readShort(bytes, 2));
    }

    @Test
    public void logoutRequestReachesTheSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Socket client = new Socket("127.0.0.1", server.getLocalPort());
            Socket accepted = server.accept();
            ProtocolUtils.sendLogoutRequest(client, "alice", "key");
            // Closing the client ends the stream. readAllBytes then returns exactly what
            // sendLogoutRequest wrote instead of blocking.
            client.close();
            InputStream in = accepted.getInputStream();
            byte[] received = in.readAllBytes();
            assertArrayEquals(new byte[] {1, 2, 0, 20, 3, 1, 0, 5, 'a', 'l', 'i', 'c', 'e', 3, 2, 0, 3, 'k', 'e', 'y'}, received);
            accepted.close();
        }
    }

    @Test
    public void md5HelpersGiveTheKnownDigestWithItsLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ProtocolUtils.md5Hash("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ProtocolUtils.md5HexString("abc"));
        // This digest begins with two zero digits, and the check is that they are kept, giving all
        // 32 characters.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", ProtocolUtils.md5Hash("363"));
        // A null input gives null rather than throwing.
        assertNull(ProtocolUtils.md5Hash(null));
    }
}
