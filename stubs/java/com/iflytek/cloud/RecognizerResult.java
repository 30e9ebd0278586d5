/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult (not served on Maven Central): the
 * JSON text of a recognition result.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
