/*
 * Sets the JPush alias and tracks each request by a sequence number until its result comes back.
 * handleAction caches the alias under the sequence and calls JPushInterface.setAlias.
 * onAliasOperatorResult looks the alias up by the sequence in the result and saves the outcome to
 * shared preferences. On error 6002 or 6014 with a network connection, it posts a message that
 * delaySendHandler handles 60 seconds later by resending under a new sequence. The cache and
 * context live on the one instance from getInstance, and the counter is a static field.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.Locale;

public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-AliasHelper";

    /**
     * 延迟重试消息的 what 值
     */
    public final static int DELAY_SEND_ACTION = 1;

    private static TagAliasOperatorHelper mInstance;

    /**
     * Shared, publicly writable counter that the delayed retry bumps by one before resending, so
     * the retry's result comes back under a fresh key.
     */
    public static int sequence = 1;

    /**
     * Application context kept by init and used for retries and preference writes; if no non-null
     * context was ever passed, a retry is logged as an error and not sent.
     */
    private Context context;

    /**
     * Maps request sequence to the alias sent with it, because a result callback carries only the
     * sequence; entries are removed only on success.
     */
    private SparseArray<String> setActionCache = new SparseArray<>();

    private TagAliasOperatorHelper() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops a thread
     * that waited on the lock from building another.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first calls getInstance; a retry message carries the alias in msg.obj.
     */
    private Handler delaySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAY_SEND_ACTION) {
                if (msg.obj != null) {
                    Log.i(TAG, "on delay time");
                    sequence++;
                    String action = (String) msg.obj;
                    setActionCache.put(sequence, action);
                    if (context != null) {
                        handleAction(context, sequence, action);
                    } else {
                        Log.e(TAG, "#unexcepted - context was null");
                    }
                } else {
                    Log.w(TAG, "#unexcepted - msg obj was incorrect");
                }
            }
        }
    };

    public void init(Context context) {
        if (context != null) {
            // Keeps the application context rather than the caller's, so this singleton does not
            // hold an Activity; a null argument leaves the previous value.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Records the alias under the sequence before calling setAlias so the asynchronous result can
     * find it; a null alias is logged and nothing is sent.
     */
    public void handleAction(Context context, int sequence, String tagAliasBean) {
        init(context);
        if (tagAliasBean == null) {
            Log.w(TAG, "tagAliasBean was null");
            return;
        }
        setActionCache.put(sequence, tagAliasBean);
        JPushInterface.setAlias(context, sequence, tagAliasBean);
    }

    /**
     * Error code 0 means success: for sequence 3 with code 0, the alias from cache entry 3 is
     * saved and the entry dropped; with code 6002, "6002" is saved and a retry may be scheduled.
     * An unknown sequence is logged and ignored.
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        init(context);
        String tagAliasBean = setActionCache.get(sequence);
        if (tagAliasBean == null) {
            Log.d(TAG, "获取缓存记录失败");
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify alias Success,sequence:" + sequence);
            saveJPushSuccessInfo(tagAliasBean);
            setActionCache.remove(sequence);
            Log.i(TAG, "set alias success");
        } else {
            Log.e(TAG, "Failed to set alias, errorCode:" + jPushMessage.getErrorCode());
            saveFailureJPushInfo(jPushMessage.getErrorCode());
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    private void saveJPushSuccessInfo(String tagAliasBean) {
        // Both constructor arguments are the alias; success and failure write the same key, so
        // only the latest result is kept.
        PushChannelInfo pushChannelInfo = new PushChannelInfo(tagAliasBean, tagAliasBean);
        SharedPreferencesUtils.savePushInfo(context, "key_jpush_push_info", pushChannelInfo);
    }

    private void saveFailureJPushInfo(int errorCode) {
        PushChannelInfo pushChannelInfo = new PushChannelInfo(String.valueOf(errorCode));
        SharedPreferencesUtils.savePushInfo(context, "key_jpush_push_info", pushChannelInfo);
    }

    private void RetryActionIfNeeded(int errorCode, String tagAliasBean) {
        // Without a connection no retry is scheduled, whatever the error code.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            Log.w(TAG, "no network");
            return;
        }
        if (errorCode == 6002 || errorCode == 6014) {
            Log.d(TAG, "need retry");
            if (tagAliasBean != null) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                // 1000 * 60 = 60000 ms, matching the 60s in the log text.
                delaySendHandler.sendMessageDelayed(message, 1000 * 60);

                Log.d(TAG, getRetryStr(errorCode));

            }
        }

    }

    private String getRetryStr(int errorCode) {
        // Labels 6002 as timeout and any other code as server too busy; only 6002 and 6014 reach
        // here.
        return String.format(Locale.ENGLISH, "Failed to %s %s due to %s. Try again after 60s.", "set", "alias", errorCode == 6002 ? "timeout" : "server too busy");
    }


}
