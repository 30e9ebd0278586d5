/*
 * Stand-in for QQ's com.tencent.tauth.IUiListener (not served on Maven Central): the outcome of a
 * QQ/Qzone share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
