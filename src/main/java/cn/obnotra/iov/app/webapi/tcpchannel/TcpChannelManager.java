/*
 * Base class for one long-lived TCP channel built on TcpChannelClient. start connects, and on
 * success onConnectSuccess attaches the socket and logs in with the user and session ids. A login
 * reply then sets LOGIN_SUCCESS or LOGIN_FAILED, and custom messages go to the subclass. mLock
 * serializes start, close, heartbeats and connect callbacks, while mConnectSn makes a callback
 * from a superseded attempt discard its socket or error. Subclasses supply host, port,
 * custom-message handling, a status hook and optional extra payloads. Callers poll the timeout
 * checks and decide themselves whether to restart.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.peldeno.android.tcpchannel.TcpChannelClient;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Cancellable;

import java.util.HashMap;
import java.util.Map;

public abstract class TcpChannelManager {

    /**
     * Status codes are only compared for equality. setStatus stores each one and reports it to
     * onStatusChange.
     */
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 10;
    public static final int STATUS_LOGINING = 20;
    public static final int STATUS_LOGIN_SUCCESS = 21;
    public static final int STATUS_LOGIN_FAILED = 22;

    protected final Context mAppContext;
    private final String mTag;

    /**
     * Handle of the pending connect, cancelled by start when a new attempt begins while still
     * CONNECTING.
     */
    private volatile Cancellable mConnect;

    /**
     * Guards start, close, heartbeats, socket checks and connect callbacks. The socket's message
     * and close callbacks run outside it.
     */
    private final Object mLock = new Object();

    /**
     * Raised once per connect attempt. Each attempt's callbacks capture their own value and
     * compare it with this one.
     */
    private volatile int mConnectSn = 0;
    private volatile int mStatus = STATUS_DISCONNECTED;

    /**
     * Both times are elapsedRealtime milliseconds, and both stay 0 until first set.
     */
    private volatile long mLastReceiveTime;
    private volatile long mLastLoginTime;

    /**
     * Assigned only after a successful connect with valid ids, and null after unsetSocket.
     */
    protected volatile TcpChannelSocket mSocket;

    /**
     * Reason codes passed unchanged to getExtraHeartBeatContent.
     */
    public static final int HEART_WHY_TIMER = 1;
    public static final int HEART_WHY_ENTER_FG = 2;
    public static final int HEART_WHY_ENTER_BG = 3;

    public TcpChannelManager(Context context, String tag) {
        mAppContext = context;
        mTag = tag;
    }

    protected abstract void onCustomMessageReceived(String msgBody);

    protected abstract void onStatusChange(int status);

    /**
     * Null means nothing extra. A non-null map is merged after uid and sid.
     */
    protected Map<String, Object> getExtraLoginContent() {
        return null;
    }

    protected Map<String, Object> getExtraHeartBeatContent(int why) {
        return null;
    }

    protected Map<String, Object> getExtraCloseContent() {
        return null;
    }

    protected abstract String getHost();

    protected abstract int getPort();

    /**
     * close sends a close message if the socket is open and drops it, then start opens a fresh
     * connection.
     */
    public void restart() {
        Log.i(mTag, "on *restart*");
        close();
        start();
    }

    public void start() {
        Log.i(mTag, "on *start*");
        synchronized (mLock) {
            // The cancelled attempt's callbacks are filtered anyway, because the sequence number
            // is raised below.
            if (mStatus == STATUS_CONNECTING) {
                Log.w(mTag, "STATUS_CONNECTING, cancel current connect");
                if (mConnect != null) {
                    mConnect.cancel();
                }
            }
            // unsetSocket also sets DISCONNECTED through onSocketClosed, so an early return below
            // leaves the status DISCONNECTED with no retry scheduled.
            unsetSocket();
            final AppHelper ah = AppHelper.getInstance();
            if (!ah.getNetworkManager().isNetworkConnected()) {
                Log.i(mTag, "no Network Available, *start* finish");
                return;
            }
            if (!ah.existLoggedInAccount()) {
                Log.i(mTag, "no Account Logged In, *start* finish");
                return;
            }

            setStatus(STATUS_CONNECTING);
            // Example: an attempt captures sn 3. If start runs again before it completes,
            // mConnectSn becomes 4, and the first attempt's callbacks then see 3 ≠ 4.
            final int connentSn = ++mConnectSn;
            Log.i(mTag, "connect start, sn:" + connentSn);
            mConnect = TcpChannelClient.getDefaultInstance()
                    .connect(getHost(), getPort(),
                            new TcpChannelClient.CmdChannelConnectCallback() {
                                // Success callback. Runs under mLock so it cannot interleave with
                                // start or close.
                                @Override
                                public void onCompleted(TcpChannelSocket socket) {
                                    Log.i(mTag, "connect Completed, socket:" + socket);
                                    synchronized (mLock) {
                                        // a newer connect attempt has superseded this one
                                        if (connentSn != mConnectSn) {
                                            // The stale socket is closed without taking over
                                            // mSocket or the status.
                                            clearSocket(socket);
                                            return;
                                        }
                                        onConnectSuccess(socket);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Log.e(mTag, "connect Error:", e);
                                    synchronized (mLock) {
                                        // A stale error is ignored so it does not set DISCONNECTED
                                        // over the status of a newer attempt.
                                        if (connentSn != mConnectSn) {
                                            return;
                                        }
                                        onConnectError();
                                    }
                                }
                            }
                    );
        }
    }

    public void sendHeartBeat(int why) {
        synchronized (mLock) {
            // When the socket is null or closed, the heartbeat is silently skipped and no
            // reconnect happens.
            if (isSocketAvailable()) {
                TcpChannelMsgHelper.sendHeartBeat(mSocket, getExtraHeartBeatContent(why));
            }
        }
    }

    public void close() {
        Log.i(mTag, "on *close*");
        synchronized (mLock) {
            if (isSocketAvailable()) {
                // The close message is sent only while the socket is still open. unsetSocket runs
                // in every case.
                TcpChannelMsgHelper.sendClose(mSocket, getExtraCloseContent());
            }
            unsetSocket();
        }
    }

    private boolean isSocketAvailable() {
        synchronized (mLock) {
            return mSocket != null
                    && mSocket.isOpen();
        }
    }

    private void onConnectSuccess(TcpChannelSocket socket) {
        // The receive time is refreshed on connect, so isReceiveTimeout measures from here until
        // the first message arrives.
        setStatus(STATUS_CONNECTED);
        updateLastReceiveTime();

        final AppHelper ah = AppHelper.getInstance();
        final String userId = ah.getUserId();
        final String sessionId = ah.getAccountData().getSessionId();
        // The socket is kept only when both ids pass the check. Otherwise it is closed without
        // callbacks ever being attached, and the status returns to DISCONNECTED.
        if (MyTextUtils.isAllNotBlank(userId, sessionId)) {
            // setupSocket must come first, because login writes through mSocket.
            setupSocket(socket);

            login(userId, sessionId);
        } else {
            clearSocket(socket);
            setStatus(STATUS_DISCONNECTED);
        }
    }

    private void login(String userId, String sessionId) {
        // This time lets isLoginTimeout report a missing login reply after 10 seconds.
        updateLastLoginTime();
        setStatus(STATUS_LOGINING);
        HashMap<String, Object> content = new HashMap<>();
        if (userId != null) {
            content.put("uid", userId);
        }
        if (sessionId != null) {
            content.put("sid", sessionId);
        }
        Map<String, Object> extraMap = getExtraLoginContent();
        if (extraMap != null) {
            content.putAll(extraMap);
        }
        TcpChannelMsgHelper.sendLogin(mSocket, content);
    }

    private void onConnectError() {
        Log.w(mTag, "connect failed");
        setStatus(STATUS_DISCONNECTED);
    }

    @SuppressWarnings("UnnecessaryReturnStatement")
    private void messageReceived(int type, String contentStr) {
        // Any message, even of an ignored type, refreshes the receive time and keeps
        // isReceiveTimeout false.
        updateLastReceiveTime();
        switch (type) {
            // heartbeat reply
            case 920001: {
                Log.i(mTag, "message received：heartbeat");
                return;
            }
            // login reply
            case 920101: {
                Log.i(mTag, "message received：login");
                // The reply content decides: only a content that isSuccessContent accepts reaches
                // LOGIN_SUCCESS.
                if (TcpChannelMsgHelper.isSuccessContent(contentStr)) {
                    Log.i(mTag, "login success");
                    setStatus(STATUS_LOGIN_SUCCESS);
                } else {
                    Log.i(mTag, "login failed");
                    setStatus(STATUS_LOGIN_FAILED);
                }
                return;
            }
            // custom message
            case 910105: {
                onCustomMessageReceived(contentStr);
                return;
            }
            // Any other type has no effect beyond the refreshed timestamp.
            default: {
                return;
            }
        }
    }

    /**
     * Not synchronized itself, and called both inside mLock and from socket callbacks outside it.
     * onStatusChange runs on the caller's thread.
     */
    protected void setStatus(int status) {
        Log.i(mTag, "on status change:" + status);
        mStatus = status;
        onStatusChange(status);
    }

    /**
     * Reached both from the socket close callback and from every unsetSocket.
     */
    private void onSocketClosed() {
        Log.e(mTag, "socket closed");
        setStatus(STATUS_DISCONNECTED);
    }

    public int getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    private void updateLastReceiveTime() {
        mLastReceiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * Example: last receive at 100000 ms and now at 160001 ms gives 60001 > 60000, so true. Before
     * any connect the time is 0, so this is true once uptime passes 60 s.
     */
    public boolean isReceiveTimeout() {
        return SystemClock.elapsedRealtime() - mLastReceiveTime > 60000L;
    }

    private void updateLastLoginTime() {
        mLastLoginTime = SystemClock.elapsedRealtime();
    }

    /**
     * Same check with a 10000 ms limit. It is also true before any login once uptime passes 10 s.
     */
    public boolean isLoginTimeout() {
        return SystemClock.elapsedRealtime() - mLastLoginTime > 10000L;
    }

    private void setupSocket(TcpChannelSocket socket) {
        Log.i(mTag, "setupSocket");
        mSocket = socket;
        // Once these are attached, messages and closes on this socket reach messageReceived and
        // onSocketClosed.
        mSocket.setMessageCallback(mMessageCallback);
        mSocket.setClosedCallback(mClosedCallback);
    }

    private void unsetSocket() {
        Log.i(mTag, "unsetSocket");
        // clearSocket ignores null, so this also works when there is no socket.
        clearSocket(mSocket);
        mSocket = null;
        onSocketClosed();
    }

    private static void clearSocket(TcpChannelSocket socket) {
        if (socket != null) {
            // The callbacks are detached before close, so this manager's handlers are no longer
            // attached when the socket shuts.
            socket.setMessageCallback(null);
            socket.setClosedCallback(null);
            socket.close();
        }
    }

    /**
     * Socket errors are only logged and leave the status unchanged.
     */
    private final TcpChannelSocket.MessageCallback mMessageCallback
            = new TcpChannelSocket.MessageCallback() {
        @Override
        public void onMessageAvailable(int type, String contentStr) {
            Log.i(mTag, "socket MessageCallback onMessageAvailable, " + type + ", " + contentStr);
            messageReceived(type, contentStr);
        }

        @Override
        public void onError(Exception e) {
            Log.w(mTag, "socket MessageCallback onError, " + e);
        }
    };

    /**
     * A close of an attached socket that this manager did not start sets DISCONNECTED.
     * Reconnecting is left to callers.
     */
    private final CompletedCallback mClosedCallback = new CompletedCallback() {
        @Override
        public void onCompleted(Exception e) {
            Log.e(mTag, "socket close callback, ", e);
            onSocketClosed();
        }
    };

    /**
     * Maps each status to a Chinese label after the name prefix. An unknown value is printed as
     * its number.
     */
    protected static void showStatusLog(String tag, String name, int status) {
        String prefix = name + "状态:";
        String msg;
        switch (status) {
            case STATUS_DISCONNECTED:
                msg = prefix + "未连接";
                break;
            case STATUS_CONNECTING:
                msg = prefix + "连接中";
                break;
            case STATUS_CONNECTED:
                msg = prefix + "已连接";
                break;
            case STATUS_LOGINING:
                msg = prefix + "正在登录";
                break;
            case STATUS_LOGIN_SUCCESS:
                msg = prefix + "登录成功";
                break;
            case STATUS_LOGIN_FAILED:
                msg = prefix + "登录失败";
                break;
            default:
                msg = prefix + status;
                break;
        }
        Log.d(tag, msg);
    }

}
