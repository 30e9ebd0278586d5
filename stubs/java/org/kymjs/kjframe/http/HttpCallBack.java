/*
 * Stand-in for org.kymjs.kjframe.http.HttpCallBack (KJFrameForAndroid, not served on Maven Central):
 * the steps of a request, all called on the main thread; override the ones needed.
 */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    /** count = total bytes (-1 if unknown), current = bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(byte[] t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    /** Last call of a request that was not removed, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
