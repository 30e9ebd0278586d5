/*
 * One registration result per channel; any channel not set stays null.
 */
package cn.obnotra.iov.app.push.model;

/**
 * The push channels' registration results, sent with login and register (push_info).
 */
public class PushInfo {
    public PushChannelInfo jpush;
    public PushChannelInfo xiaomi;
    public PushChannelInfo huawei;
    public PushChannelInfo umeng;
}
