/*
 * Receives the outcome of a public-account helper send; neither method carries any detail about
 * it.
 */
package cn.obnotra.iov.app.messages;

/**
 * Result of sending a message to a public-account helper.
 */
public interface SendPublicHelperMessageListener {
    void onSuccess();

    void onFailure();
}
