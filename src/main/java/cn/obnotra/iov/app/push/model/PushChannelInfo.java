/*
 * Each constructor fills one side only: alias and token on success, or just error, leaving the
 * other fields null.
 */
package cn.obnotra.iov.app.push.model;

/**
 * Registration result of one push channel: the alias and device token, or the error.
 */
public class PushChannelInfo {
    public String alias;
    public String token;
    public String error;

    public PushChannelInfo(String alias, String token) {
        this.alias = alias;
        this.token = token;
    }

    public PushChannelInfo(String error) {
        this.error = error;
    }
}
