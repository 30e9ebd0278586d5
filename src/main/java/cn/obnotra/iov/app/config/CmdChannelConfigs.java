/*
 * Volatile, so values written on one thread are seen on others. Hosts start empty and ports at 0
 * until set.
 */
package cn.obnotra.iov.app.config;

/**
 * Hosts and ports of the two TCP channels, set by DynamicDomainManager from tcp_hosts
 * (keys "cmd" and "messenger").
 */
public final class CmdChannelConfigs {
    public static volatile String cmdHost = "";
    public static volatile int cmdPort;
    public static volatile String messengerHost = "";
    public static volatile int messengerPort;
}
