/*
 * Reads one big-endian char, double, float, int, long or short from the start of a byte array by
 * wrapping it in a ByteBuffer; TcpMessageParser decodes frame header fields with it.
 */
package cn.peldeno.android.tcpchannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteParser {
	private static final String TAG = ByteParser.class.getSimpleName();

	/**
	 * Only the leading bytes are read, and an array shorter than the value's width makes the get
	 * call throw BufferUnderflowException.
	 */
	private static ByteBuffer getBigEndianByteBuffer(byte[] content) {
		ByteBuffer buffer = ByteBuffer.wrap(content);
		return buffer.order(ByteOrder.BIG_ENDIAN);
	}

	public static char getChar(final byte[] b) {
		return getBigEndianByteBuffer(b).getChar();
	}

	public static double getDouble(final byte[] b) {
		return getBigEndianByteBuffer(b).getDouble();
	}

	public static float getFloat(final byte[] b) {
		return getBigEndianByteBuffer(b).getFloat();
	}

	public static int getInt(final byte[] b) {
		return getBigEndianByteBuffer(b).getInt();
	}

	public static long getLong(final byte[] b) {
		return getBigEndianByteBuffer(b).getLong();
	}

	public static short getShort(final byte[] b) {
		return getBigEndianByteBuffer(b).getShort();
	}
}
