/*
 * Plain holder: needReplace decides whether the keywords in replaceGpsData are to be swapped for
 * addresses in originalMsgBody.
 */
package cn.obnotra.iov.app.messages.util;

/**
 * Whether a received message names positions whose addresses must be filled in first, with the
 * message body as it came and the positions to look up.
 */
public class ReplaceGpsTextCheckResult {
    public boolean needReplace;
    public String originalMsgBody;
    public ReplaceGpsData replaceGpsData;
}
