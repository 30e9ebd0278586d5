/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUnderstander (not served on Maven Central): the
 * app only declares a field of this type and never creates one.
 */
package com.iflytek.cloud;

import com.iflytek.thirdparty.y;

public class SpeechUnderstander extends y {
}
