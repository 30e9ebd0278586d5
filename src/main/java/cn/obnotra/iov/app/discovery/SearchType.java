/*
 * Lists the result kinds a discovery search can ask for.
 */
package cn.obnotra.iov.app.discovery;

/**
 * Kinds of results the discovery search asks for (sent as the lower-cased names).
 */
public enum SearchType {
    CARLOOPER, GROUP, PUBLIC_ACCOUNT, ACTIVE, TOPIC
}
