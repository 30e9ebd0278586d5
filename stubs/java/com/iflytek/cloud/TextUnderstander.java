/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.TextUnderstander (not served on Maven Central): no
 * understanding service here, so an understandText request is accepted (0) and then ends, on the
 * main looper, in onError with a SpeechError; cancel drops a request still pending.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.thirdparty.y;

public class TextUnderstander extends y {

    public static TextUnderstander createTextUnderstander(Context context, InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        understander.initDone(listener);
        return understander;
    }

    public int understandText(String text, TextUnderstanderListener listener) {
        // text is ignored and onResult never comes; iFlytek sends the text to its service and
        // answers there.
        return startRequest(listener::onError);
    }

    public void cancel() {
        cancelRequest();
    }

    public boolean isUnderstanding() {
        return isRequestPending();
    }

    public boolean destroy() {
        cancelRequest();
        return true;
    }
}
