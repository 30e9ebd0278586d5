/*
 * Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (not served on Maven Central):
 * the result of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
