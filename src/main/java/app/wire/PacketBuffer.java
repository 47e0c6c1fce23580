package app.wire;

public final class PacketBuffer {
	/**
	 * Copies only the first n bytes, where n is the total length stored at bytes 2-3.
	 */
	public static byte[] extractPacket(byte[] arrby) {
		int n = PacketBuffer.readShort(arrby, 2);
		byte[] arrby2 = new byte[n];
		int i = 0;
		while (i < n) {
			arrby2[i] = arrby[i];
			++i;
		}
		return arrby2;
	}

	private byte[] buffer;
	private int messageType;

	public PacketBuffer(int n) {
		super();
		this.buffer = new byte[8192];
		this.messageType = n;
	}

	/**
	 * Unsigned big-endian 16 bits; bytes 0x01, 0x02 give 258.
	 */
	public static int readShort(byte[] arrby, int offset) {
		int high = (arrby[offset] & 255) << 8;
		return arrby[offset + 1] & 255 | high;
	}

	public final void addIntPair(int n, int n2) {
		// The stored length is also the next write offset, so writeHeader must run first.
		int n3 = PacketBuffer.readShort(this.buffer, 2);
		byte[] arrby = this.buffer;
		int n4 = n3 + 1;
		arrby[n3] = (byte) (n >> 8 & 255);
		int n5 = n4 + 1;
		arrby[n4] = (byte) (n & 255);
		int n6 = n5 + 1;
		arrby[n5] = 0;
		int n7 = n6 + 1;
		arrby[n6] = 2;
		int n8 = n7 + 1;
		arrby[n7] = (byte) (n2 >> 8 & 255);
		int n9 = n8 + 1;
		arrby[n8] = (byte) (n2 & 255);
		this.buffer[2] = (byte) (n9 >> 8 & 255);
		this.buffer[3] = (byte) (n9 & 255);
	}

	public final void addString(int n, String string2) {
		int n2 = PacketBuffer.readShort(this.buffer, 2);
		byte[] arrby = this.buffer;
		int n3 = n2 + 1;
		arrby[n2] = (byte) (n >> 8 & 255);
		int n4 = n3 + 1;
		arrby[n3] = (byte) (n & 255);
		int n5 = string2.length();
		byte[] arrby2 = this.buffer;
		int n6 = n4 + 1;
		arrby2[n4] = (byte) (n5 >> 8 & 255);
		int n7 = n6 + 1;
		arrby2[n6] = (byte) (n5 & 255);
		int n8 = 0;
		int n9 = n7;
		while (n8 < string2.length()) {
			// Keeps only each char's low byte. The 8192-byte buffer is never grown.
			this.buffer[n9] = (byte) (string2.charAt(n8) & 255);
			++n8;
			++n9;
		}
		this.buffer[2] = (byte) (n9 >> 8 & 255);
		this.buffer[3] = (byte) (n9 & 255);
	}

	public final byte[] getBytes() {
		return this.buffer;
	}

	/**
	 * Length starts at 4, just past this header.
	 */
	public final void writeHeader() {
		this.buffer[0] = (byte) (this.messageType >> 8 & 255);
		this.buffer[1] = (byte) (this.messageType & 255);
		this.buffer[2] = 0;
		this.buffer[3] = 4;
	}
}
