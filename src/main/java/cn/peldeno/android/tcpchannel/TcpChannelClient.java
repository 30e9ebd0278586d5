/*
 * Opens TCP connections on a shared AsyncServer and hands each connected socket to the caller
 * wrapped in a TcpChannelSocket. Callers get the client through getDefaultInstance and then call
 * connect, which reports one outcome through CmdChannelConnectCallback.
 */
package cn.peldeno.android.tcpchannel;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.future.Cancellable;

public class TcpChannelClient {
	private static TcpChannelClient mDefaultInstance;
	AsyncServer mServer;

	/**
	 * The instance is created on the first call, bound to AsyncServer.getDefault(), and reused
	 * afterwards.
	 */
	public static TcpChannelClient getDefaultInstance() {
		if (mDefaultInstance == null) {
			mDefaultInstance = new TcpChannelClient(AsyncServer.getDefault());
		}
		return mDefaultInstance;
	}

	private TcpChannelClient(AsyncServer server) {
		mServer = server;
	}

	public interface CmdChannelConnectCallback {
		void onCompleted(TcpChannelSocket socket);

		void onError(Exception e);
	}

	public Cancellable connect(String host, int port, final CmdChannelConnectCallback callback) {
		return mServer.connectSocket(host, port, new ConnectCallback() {
			@Override
			public void onConnectCompleted(Exception ex, AsyncSocket socket) {
				// With no callback the outcome is ignored.
				if (callback == null) {
					return;
				}
				if (ex != null) {
					callback.onError(ex);
					return;
				}
				// A null socket without an exception is still reported as an error, so the caller
				// always gets onCompleted or onError.
				if (socket != null) {
					callback.onCompleted(new TcpChannelSocket(socket));
				} else {
					callback.onError(new RuntimeException("socket is null"));
				}
			}
		});
	}
}
