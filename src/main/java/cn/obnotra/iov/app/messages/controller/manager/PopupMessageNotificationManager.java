/*
 * Routes popup message events (a set of new message ids, or one message marked read) to registered
 * listeners. Each event is wrapped in a callback object, put into a local broadcast, and the
 * manager's own receiver runs that callback on every listener. Callers obtain the single instance
 * through getInstance, whose constructor registers the receiver once on the application context.
 * Listeners therefore hear about an event when the broadcast is delivered, not during the
 * onPopupMessageNew or onPopupMessageRead call. Each delivery walks a snapshot of the listener
 * set, so registering or unregistering inside a callback does not change the pass in progress.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.obnotra.iov.app.util.Log;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PopupMessageNotificationManager {
    private static final String TAG = "PopupMessageNotificationManager";
    private static final String BROADCAST_ACTION_MESSAGE_CHANGE = "com.cylemex.android.carter.notification.BROADCAST_ACTION_POPUP_CHANGE";
    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK = "BROADCAST_EXTRA_POPUP_NOTIFICATION_CALLBACK";

    private static PopupMessageNotificationManager sInstance;

    private final Context mAppContext;
    private final Set<PopupMessageChangeListener> mMessageChangeListeners = new HashSet<PopupMessageChangeListener>();

    /**
     * Runs the callback carried by a change broadcast. Any exception is caught and printed so it
     * does not leave onReceive. This includes a null action, which makes the string switch throw,
     * and an extra of the wrong type.
     */
    private final BroadcastReceiver mBroadcastReceiverListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                switch (action) {
                case BROADCAST_ACTION_MESSAGE_CHANGE:
                    notifyMessageListeners(getMessageNotificationCallback(intent));
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * onPopupMessageNew receives a set of message ids, while onPopupMessageRead receives a single
     * id.
     */
    public interface PopupMessageChangeListener {
        void onPopupMessageNew(final Set<String> msgId);
        void onPopupMessageRead(final String msgId);
    }

    /**
     * The id set is captured by the callback and reaches each listener only when the broadcast is
     * delivered.
     */
    public void onPopupMessageNew(final Set<String> msgId) {
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                if (null != listener) {
                    listener.onPopupMessageNew(msgId);
                }
            }
        }, "onPopupMessageNew");
    }

    public void onPopupMessageRead(final String msgId) {
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                if (null != listener) {
                    listener.onPopupMessageRead(msgId);
                }
            }
        }, "onPopupMessageRead");
    }

    /**
     * Extends Serializable so that a callback can be stored with Intent.putExtra(String,
     * Serializable) and read back with getSerializableExtra.
     */
    public interface PopupMessageNotificationCallback extends Serializable {
        void onNotify(PopupMessageChangeListener listener);
    }

    /**
     * Yields null for a null intent or a missing extra; notifyMessageListeners then notifies no
     * listener.
     */
    private PopupMessageNotificationCallback getMessageNotificationCallback(Intent intent) {
        return null == intent ? null
                : (PopupMessageNotificationCallback) intent
                        .getSerializableExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
    }

    /**
     * Registers the receiver once per instance, so with the singleton each broadcast is handled
     * once.
     */
    private PopupMessageNotificationManager(Context context) {
        mAppContext = context;

        final IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_MESSAGE_CHANGE);
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mBroadcastReceiverListener,
                new IntentFilter(filter));
    }

    /**
     * The copy is taken under the lock, so the later iteration runs without holding it and is
     * unaffected by concurrent register or unregister calls.
     */
    private synchronized Set<PopupMessageChangeListener> getMessageListenersCopy() {
        return new HashSet<PopupMessageChangeListener>(mMessageChangeListeners);
    }

    /**
     * Because this is a set, registering the same listener twice keeps one entry, and that
     * listener is notified once per event.
     */
    public synchronized void registerMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    /**
     * tag only labels the log line.
     */
    private void sendMessageChangeBroadcast(PopupMessageNotificationCallback callback,
            String tag) {
        final Intent intent = new Intent(BROADCAST_ACTION_MESSAGE_CHANGE);
        intent.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK, callback);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
        Log.d(TAG, "sendMessageChangeBroadcast：" + tag);
    }

    /**
     * count is the number of listeners notified. For example, three listeners and a non-null
     * callback log 3, while a null callback logs 0.
     */
    private void notifyMessageListeners(PopupMessageNotificationCallback callback) {
        int count = 0;
        for (PopupMessageChangeListener listener : getMessageListenersCopy()) {
            if (null != callback) {
                callback.onNotify(listener);
                count++;
            }
        }
        Log.d(TAG, "notifyMessageListeners：" + count);
    }

    /**
     * Lazy creation is synchronized, so only one instance is ever built. The first caller's
     * context is reduced to its application context, and contexts passed later are ignored.
     */
    public static synchronized PopupMessageNotificationManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new PopupMessageNotificationManager(context.getApplicationContext());
        }

        return sInstance;
    }
}
