/*
 * The error code alone decides the outcome: each of the three is-methods compares it to one
 * constant, and getMsg carries the server's text alongside.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * Reply envelope of the app server: {"error": code, "msg": text, "result": payload}. Each task's
 * ResJO extends this and declares its own "result" field.
 */
public class AppServerResJO {
    /**
     * Only ERROR_SUCCESS makes isSuccess true; every other code, including ERROR_SHOW_MSG, counts
     * as a failure.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAILURE = 1;
    public static final int ERROR_TIMESTAMP_INVALID = 1004;
    public static final int ERROR_CHECKSUM_INVALID = 1005;
    /** A failure whose msg is meant to be shown to the user. */
    public static final int ERROR_SHOW_MSG = 9998;

    // A reply without an error code does not count as a success.
    private int error = -1;
    /**
     * Stays null unless the reply sets it, so callers showing it must handle null.
     */
    private String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return error == ERROR_SUCCESS;
    }

    public boolean isTimestampInvalid() {
        return error == ERROR_TIMESTAMP_INVALID;
    }

    public boolean isChecksumInvalid() {
        return error == ERROR_CHECKSUM_INVALID;
    }
}
