/*
 * Holder of a single medal's type id, read from report JSON.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * A medal won; type is the medal id in the report configuration.
 */
public class Medal {
    public int type;
}
