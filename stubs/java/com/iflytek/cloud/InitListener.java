/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (not served on Maven Central): told
 * with code 0 once a speech object is created.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
