/*
 * Stand-in for Umeng push's com.umeng.message.UTrack (not served on Maven Central): only holds the
 * alias result callback that PushAgent.addExclusiveAlias answers.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
