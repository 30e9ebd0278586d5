/*
 * Wraps a connected AsyncSocket as a message channel. Outgoing JSON strings are framed by
 * TcpMessageParser.frame and written through a BufferedDataSink, while incoming bytes go through
 * the same parser to the registered MessageCallback. The callback is read when each message is
 * delivered, so messages parsed before setMessageCallback is called reach no one.
 */
package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TcpChannelSocket {
	private static final String TAG = TcpChannelSocket.class.getSimpleName();

	private final AsyncSocket mSocket;
	private final BufferedDataSink mSink;
	private final TcpMessageParser mParser;
	private MessageCallback mMessageCallback;

	public interface MessageCallback {
		void onMessageAvailable(int msgId, String content);

		void onError(Exception e);
	}

	public TcpChannelSocket(AsyncSocket socket) {
		mSocket = socket;
		mSink = new BufferedDataSink(mSocket);
		// The parser makes itself the socket's data callback in its constructor, so it is set up
		// before the socket is resumed below.
		mParser = new TcpMessageParser(mSocket) {

			@Override
			protected void onMessage(int msgId, String content) {
				if (mMessageCallback != null) {
					mMessageCallback.onMessageAvailable(msgId, content);
				}
			}

			@Override
			protected void report(Exception e) {
				if (mMessageCallback != null) {
					mMessageCallback.onError(e);
				}

			}
		};
		// Resuming a paused socket lets data flow into the parser just attached.
		if (mSocket.isPaused()) {
			mSocket.resume();
		}
	}

	public void setMessageCallback(MessageCallback callback) {
		mMessageCallback = callback;
	}

	public void setClosedCallback(CompletedCallback callback) {
		mSocket.setClosedCallback(callback);
	}

	/**
	 * The bytes from frame are already big-endian, and setting the order on the wrapping buffer
	 * leaves them unchanged.
	 */
	public void sendJson(int msgId, String jsonString) {
		Log.i(TAG, "sendJson msgId:" + msgId + ", content:" + jsonString);
		byte[] frame = mParser.frame(msgId, jsonString);
		ByteBuffer buffer = ByteBuffer.wrap(frame);
		buffer.order(ByteOrder.BIG_ENDIAN);
		mSink.write(new ByteBufferList(buffer));
	}

	public void close() {
		mSocket.close();
	}

	public boolean isOpen() {
		return mSocket.isOpen();
	}
}
