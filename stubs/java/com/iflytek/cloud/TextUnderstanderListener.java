/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.TextUnderstanderListener (not served on Maven
 * Central): the end of a TextUnderstander.understandText request.
 */
package com.iflytek.cloud;

public interface TextUnderstanderListener {

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
