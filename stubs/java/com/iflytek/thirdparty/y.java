/*
 * Stand-in for iFlytek MSC's obfuscated common base com.iflytek.thirdparty.y (not served on Maven
 * Central): keeps the session parameters every speech object takes through setParameter, and runs
 * the one pending request of a speech object. No speech engine is reachable here, so each request
 * ends, on the main looper, in a SpeechError (21001, engine not available).
 */
package com.iflytek.thirdparty;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

public abstract class y {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Map<String, String> params = new HashMap<>();
    private Runnable pending;

    /** A null value removes the key. */
    public boolean setParameter(String key, String value) {
        // A null value removes only that key; in iFlytek, setParameter with SpeechConstant.PARAMS
        // and null clears every parameter, which this stub does not do.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Tells the listener (if any) on the main looper that the object is ready (code 0). */
    protected void initDone(final InitListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onInit(0));
        }
    }

    /** Replaces any pending request; onEnd gets the error on the main looper. Returns 0 (accepted). */
    protected int startRequest(final ErrorCallback onEnd) {
        cancelRequest();
        pending = () -> {
            pending = null;
            onEnd.onError(new SpeechError(21001, "speech engine not available"));
        };
        mainHandler.post(pending);
        return 0;
    }

    protected void cancelRequest() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    protected boolean isRequestPending() {
        return pending != null;
    }

    protected interface ErrorCallback {
        void onError(SpeechError error);
    }
}
