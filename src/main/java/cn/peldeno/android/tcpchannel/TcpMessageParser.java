/*
 * Decodes and encodes a length-prefixed binary frame: a 2-byte header id, a 2-byte content type, a
 * 4-byte message id and a 4-byte body length, all big-endian, then the UTF-8 body. Reading is a
 * state machine. parse() queues a read of exactly the current stage's byte count, each stage
 * callback decodes the field, advances mParseStage and calls parse() again, and the body stage
 * emits the message and restarts at the header. Subclasses get complete messages through onMessage
 * and failures through report, and frame() builds outgoing frames in the same layout.
 */
package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public abstract class TcpMessageParser {
	private static final String TAG = TcpMessageParser.class.getSimpleName();
	/**
	 * These are the only header id and content type accepted when reading, and frames built by
	 * frame() always carry them.
	 */
	private static final short HEADER_ID_MSG = 6688;
	private static final short CONTENT_TYPE_JSON = 1001;
	private static final int SIZE_HEADER_ID = 2;
	private static final int SIZE_CONTENT_TYPE = 2;
	private static final int SIZE_MSG_ID = 4;
	private static final int SIZE_CONTENT_LENGH = 4;
	/**
	 * The header is 2 + 2 + 4 + 4 = 12 bytes before the body.
	 */
	private static final int HEAD_LENGTH = SIZE_HEADER_ID + SIZE_CONTENT_TYPE + SIZE_MSG_ID + SIZE_CONTENT_LENGH;
	private static final int STAGE_HEADER_ID = 1;
	private static final int STAGE_CONTENT_TYPE = 2;
	private static final int STAGE_MSG_ID = 3;
	private static final int STAGE_CONTENT_LENGH = 4;
	private static final int STAGE_CONTENT_BODY = 5;
	private static final List<Short> HEADER_IDS = Arrays.asList(HEADER_ID_MSG);
	private static final List<Short> CONTENT_TYPES = Arrays.asList(CONTENT_TYPE_JSON);

	// start of frame
	private int mParseStage;
	private short mHeaderId;
	private short mContentType;
	private int mMsgId;
	private int mContentLengh;
	private byte[] mContentBody = new byte[0];
	/**
	 * It is set as the emitter's data callback, and each read(count, callback) hands its callback
	 * the bytes of one field, which the stages copy into arrays of that size.
	 */
	private final com.koushikdutta.async.DataEmitterReader mReader = new com.koushikdutta.async.DataEmitterReader();
	// end of frame

	public TcpMessageParser(com.koushikdutta.async.DataEmitter emitter) {
		// The reader is attached before startNewParse, so the first header read is queued on a
		// reader that already receives data.
		emitter.setDataCallback(mReader);
		startNewParse();
	}

	/**
	 * Only the stage is reset; the other fields keep the previous frame's values until they are
	 * overwritten.
	 */
	void startNewParse() {
		mParseStage = STAGE_HEADER_ID;
		parse();
	}

	/**
	 * Each stage callback calls this once, so one read is pending at a time.
	 */
	void parse() {
		switch (mParseStage) {
		case STAGE_HEADER_ID:
			mReader.read(SIZE_HEADER_ID, mStageForHeaderId);
			break;
		case STAGE_CONTENT_TYPE:
			mReader.read(SIZE_CONTENT_TYPE, mStageForContentType);
			break;
		case STAGE_MSG_ID:
			mReader.read(SIZE_MSG_ID, mStageForMsgId);
			break;
		case STAGE_CONTENT_LENGH:
			mReader.read(SIZE_CONTENT_LENGH, mStageForContentLength);
			break;
		case STAGE_CONTENT_BODY:
			// The count comes from the length field, already clamped to at least 0.
			mReader.read(mContentLengh, mStageForContentBody);
			break;
		default:
			break;
		}
	}

	final com.koushikdutta.async.callback.DataCallback mStageForHeaderId = new com.koushikdutta.async.callback.DataCallback() {
		public void onDataAvailable(com.koushikdutta.async.DataEmitter emitter,
				com.koushikdutta.async.ByteBufferList bb) {
			try {
				byte[] bytes = new byte[SIZE_HEADER_ID];
				bb.get(bytes);
				parseHeaderId(bytes);
			} catch (ProtocolError e) {
				report(e);
				e.printStackTrace();
			}
			// On a bad header id the stage is not advanced, so this reads the next two bytes as a
			// new header id. The stream moves forward two bytes at a time until a known id
			// appears.
			parse();
		}
	};

	final com.koushikdutta.async.callback.DataCallback mStageForContentType = new com.koushikdutta.async.callback.DataCallback() {
		public void onDataAvailable(com.koushikdutta.async.DataEmitter emitter,
				com.koushikdutta.async.ByteBufferList bb) {
			try {
				byte[] bytes = new byte[SIZE_CONTENT_TYPE];
				bb.get(bytes);
				parseContentType(bytes);
			} catch (ProtocolError e) {
				report(e);
				e.printStackTrace();
			}
			// A rejected content type also leaves the stage unchanged, so the next two bytes are
			// tried as the content type.
			parse();
		}
	};

	final com.koushikdutta.async.callback.DataCallback mStageForMsgId = new com.koushikdutta.async.callback.DataCallback() {
		public void onDataAvailable(com.koushikdutta.async.DataEmitter emitter,
				com.koushikdutta.async.ByteBufferList bb) {
			byte[] bytes = new byte[SIZE_MSG_ID];
			bb.get(bytes);
			parseMsgId(bytes);
			parse();
		}
	};

	final com.koushikdutta.async.callback.DataCallback mStageForContentLength = new com.koushikdutta.async.callback.DataCallback() {
		public void onDataAvailable(com.koushikdutta.async.DataEmitter emitter,
				com.koushikdutta.async.ByteBufferList bb) {
			byte[] bytes = new byte[SIZE_CONTENT_LENGH];
			bb.get(bytes);
			parseContentLength(bytes);
			parse();
		}
	};

	final com.koushikdutta.async.callback.DataCallback mStageForContentBody = new com.koushikdutta.async.callback.DataCallback() {
		public void onDataAvailable(com.koushikdutta.async.DataEmitter emitter,
				com.koushikdutta.async.ByteBufferList bb) {
			// The array is sized from the parsed length, so a length of 5 copies exactly 5 bytes
			// out of bb.
			mContentBody = new byte[mContentLengh];
			bb.get(mContentBody);
			try {
				emitFrame();
			} catch (IOException e) {
				report(e);
				e.printStackTrace();
			}
			// Parsing starts over at the header id whether or not emitting succeeded.
			startNewParse();
		}
	};

	@SuppressWarnings("serial")
	public static class ProtocolError extends IOException {
		public ProtocolError(String reason) {
			super(reason);
		}
	}

	/**
	 * Receives each complete frame's message id and its body decoded as UTF-8.
	 */
	protected abstract void onMessage(int msgId, String content);

	/**
	 * Receives header validation errors and errors from emitFrame, and parsing continues after it
	 * returns.
	 */
	protected abstract void report(Exception e);

	// parsing logic
	private void parseHeaderId(byte[] bytes) throws ProtocolError {
		mHeaderId = ByteParser.getShort(bytes);
		Log.i(TAG, "parseHeaderId:" + mHeaderId);
		if (!HEADER_IDS.contains(mHeaderId)) {
			throw new ProtocolError("Bad HeaderId:" + mHeaderId);
		}
		mParseStage = STAGE_CONTENT_TYPE;
	}

	private void parseContentType(byte[] bytes) throws ProtocolError {
		mContentType = ByteParser.getShort(bytes);
		Log.i(TAG, "parseContentType:" + mContentType);
		if (!CONTENT_TYPES.contains(mContentType)) {
			throw new ProtocolError("Bad ContentType:" + mContentType);
		}
		mParseStage = STAGE_MSG_ID;
	}

	private void parseMsgId(byte[] bytes) {
		mMsgId = ByteParser.getInt(bytes);
		Log.i(TAG, "parseMsgId:" + mMsgId);
		mParseStage = STAGE_CONTENT_LENGH;
	}

	private void parseContentLength(byte[] bytes) {
		mContentLengh = ByteParser.getInt(bytes);
		Log.i(TAG, "parseContentLength:" + mContentLengh);
		// A negative length is clamped to 0 before the body array is sized. For example, bytes FF
		// FF FF FF read as -1 and give an empty body.
		if (mContentLengh < 0) {
			mContentLengh = 0;
		}
		mParseStage = STAGE_CONTENT_BODY;
	}

	private void emitFrame() throws IOException {
		short headerId = mHeaderId;
		short contentType = mContentType;
		int msgId = mMsgId;
		byte[] contentBody = mContentBody;
		String contentBodyStr = "";
		// Both fields were validated in their stages, so every frame that reaches the body stage
		// passes this check.
		if (headerId == HEADER_ID_MSG && contentType == CONTENT_TYPE_JSON) {
			contentBodyStr = encode(contentBody);
			onMessage(msgId, contentBodyStr);
			Log.d(TAG, "contentBody:" + contentBodyStr);
		}
	}

	// frame creation logic
	public byte[] frame(int msgId, String frameContentBody) {
		// Outgoing frames always use the accepted header id and JSON content type, so a peer
		// running this parser accepts them.
		short headerId = HEADER_ID_MSG;
		short contentType = CONTENT_TYPE_JSON;
		byte[] frameContentBodyBytes = decode(frameContentBody);
		return frame(headerId, contentType, msgId, frameContentBodyBytes);
	}

	private byte[] frame(short frameHeaderId, short frameContentType, int frameMsgId, byte[] frameContentBodyBytes) {
		// A null body gives a length of 0 and no body bytes. For "{}" the 2 UTF-8 bytes give a 12
		// + 2 = 14 byte frame.
		int payloadSize = frameContentBodyBytes == null ? 0 : frameContentBodyBytes.length;
		Log.i(TAG, "Creating frame for contentBody: " + payloadSize + " headerId: " + frameHeaderId + " contentType: "
				+ frameContentType + " msgId: " + frameMsgId);
		ByteBuffer bb = ByteBuffer.allocate(HEAD_LENGTH + payloadSize);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putShort(frameHeaderId);
		bb.putShort(frameContentType);
		bb.putInt(frameMsgId);
		bb.putInt(payloadSize);
		if (payloadSize > 0) {
			bb.put(frameContentBodyBytes);
		}
		// The buffer is allocated to exactly header plus payload and filled completely, so its
		// backing array is the whole frame.
		byte[] bytes = bb.array();
		Log.i(TAG, "frame length: " + bytes.length);
		return bytes;
	}

	private static String encode(byte[] request) {
		try {
			// Java always supports UTF-8, so the wrapping RuntimeException is not expected here.
			return new String(request, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] decode(String response) {
		try {
			return response.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
