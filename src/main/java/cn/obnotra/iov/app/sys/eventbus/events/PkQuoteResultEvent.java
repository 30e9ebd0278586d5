/*
 * The no-argument constructor delegates with null, so posting new PkQuoteResultEvent() signals a
 * failure.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Result of a PK request started from a quote; des is null on failure.
 */
public class PkQuoteResultEvent {
    public final String des;

    public PkQuoteResultEvent() {
        this(null);
    }

    public PkQuoteResultEvent(String des) {
        this.des = des;
    }
}
