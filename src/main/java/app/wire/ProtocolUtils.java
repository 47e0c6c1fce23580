/*
 * Provides MD5 hex helpers, a byte-range copy and a logout sender that builds a PacketBuffer and
 * writes its trimmed bytes to a socket.
 */
package app.wire;

import logging.AppLogger;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ProtocolUtils {
	/**
	 * Returns null for null text or when MD5 is unavailable; the text is encoded with the platform
	 * default charset.
	 */
	public static String md5Hash(String text) {
		String result = null;
		if (text != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(text.getBytes());
				result = new BigInteger(1, messageDigest.digest()).toString(16);
				// BigInteger drops leading zero digits, so the hex string is padded on the left
				// back to 32 characters.
				while (result.length() < 32) {
					result = "0" + result;
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Gives the same lowercase 32-character result as md5Hash, built two hex digits per byte so no
	 * padding is needed; a null message throws NullPointerException.
	 */
	public static String md5HexString(String message) {
        String md5str = null;
		try {
            //Create MessageDigest object for MD5
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            //Update input string in message digest
            digest.reset();  
            digest.update(message.getBytes());
			//Converts message digest value in base 16 (hex) 
            final byte[] byteData = digest.digest();
            //Convert the byte to hex format
            final StringBuilder sb = new StringBuilder(byteData.length << 1);
            
            for (int i = 0, bytLength = byteData.length; i < bytLength; ++i) {
                sb.append(Character.forDigit((byteData[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(byteData[i] & 0x0f, 16));
            }
			md5str = sb.toString();
        } catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
        }
		return md5str;
    }

	/**
	 * Needs offset + length within source, else ArrayIndexOutOfBoundsException.
	 */
	public static byte[] copyBytes(byte[] source, int offset, int length) {
		byte[] copy = new byte[length];
		for (int i = 0; i < length; i++) {
			copy[i] = source[offset];
			offset ++;
		}
		return copy;
	}

	public static void sendLogoutRequest(Socket socket, String userName, String loginKey) {
		AppLogger.debug("sendLogoutRequest ");
		PacketBuffer packetBuffer = new PacketBuffer(0x102);
		packetBuffer.writeHeader();
		packetBuffer.addString(0x301, userName);
		packetBuffer.addString(0x302, loginKey);
		try {
			OutputStream outputStream = socket.getOutputStream();
			byte[] packet = packetBuffer.getBytes();
			// Trimming sends only the header and the fields actually written, not the whole
			// 8192-byte array.
			packet = PacketBuffer.extractPacket(packet);
			outputStream.write(packet);
		} catch(Exception e) {
			e.printStackTrace();
			AppLogger.error("while writing socket closed!!");
		}
	}
}
