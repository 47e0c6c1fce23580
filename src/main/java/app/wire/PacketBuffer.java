/*
 * Builds a binary message in a fixed 8192-byte array. Bytes 0-1 hold the big-endian message type
 * and bytes 2-3 the total length written so far, and fields follow as tag, length, value entries.
 * writeHeader must run first, because each add reads its write offset from bytes 2-3.
 * extractPacket then trims the array to that length for sending.
 */
package app.wire;

public final class PacketBuffer {
	public static byte[] extractPacket(byte[] packet) {
		int length = PacketBuffer.readShort(packet, 2);
		byte[] trimmed = new byte[length];
		int i = 0;
		while (i < length) {
			trimmed[i] = packet[i];
			++i;
		}
		return trimmed;
	}

	private byte[] buffer;
	private int messageType;

	public PacketBuffer(int messageType) {
		super();
		this.buffer = new byte[8192];
		this.messageType = messageType;
	}

	public static int readShort(byte[] bytes, int offset) {
		int high = (bytes[offset] & 255) << 8;
		return bytes[offset + 1] & 255 | high;
	}

	public final void addIntPair(int tag, int value) {
		int offset = PacketBuffer.readShort(this.buffer, 2);
		this.buffer[offset++] = (byte) (tag >> 8 & 255);
		this.buffer[offset++] = (byte) (tag & 255);
		// The value length is fixed at 2. After the header, addIntPair(0x10, 5) writes 00 10 00 02
		// 00 05 and sets the length to 10.
		this.buffer[offset++] = 0;
		this.buffer[offset++] = 2;
		this.buffer[offset++] = (byte) (value >> 8 & 255);
		this.buffer[offset++] = (byte) (value & 255);
		this.buffer[2] = (byte) (offset >> 8 & 255);
		this.buffer[3] = (byte) (offset & 255);
	}

	public final void addString(int tag, String value) {
		int offset = PacketBuffer.readShort(this.buffer, 2);
		this.buffer[offset++] = (byte) (tag >> 8 & 255);
		this.buffer[offset++] = (byte) (tag & 255);
		int length = value.length();
		this.buffer[offset++] = (byte) (length >> 8 & 255);
		this.buffer[offset++] = (byte) (length & 255);
		int i = 0;
		while (i < value.length()) {
			// Only the low byte of each char is kept, so the length field counts chars.
			this.buffer[offset] = (byte) (value.charAt(i) & 255);
			++i;
			++offset;
		}
		this.buffer[2] = (byte) (offset >> 8 & 255);
		this.buffer[3] = (byte) (offset & 255);
	}

	public final byte[] getBytes() {
		return this.buffer;
	}

	public final void writeHeader() {
		this.buffer[0] = (byte) (this.messageType >> 8 & 255);
		this.buffer[1] = (byte) (this.messageType & 255);
		this.buffer[2] = 0;
		this.buffer[3] = 4;
	}
}
