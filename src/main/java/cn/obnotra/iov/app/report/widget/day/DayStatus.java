/*
 * Bit flags for the states of a calendar day. The distinct powers of two let several states be
 * combined in one int with OR and tested with AND.
 */
package cn.obnotra.iov.app.report.widget.day;

/**
 * States of a calendar day as bits. A day has one base state (NORMAL, EXPEND, MEDAL, EVENT) and any
 * of the others; they are applied in this order, so later ones draw over earlier ones.
 */
public enum DayStatus {
    NORMAL(0x01), EXPEND(0x02), MEDAL(0x04), EVENT(0x08), SELECT(0x10), TODAY(0x20),
    FESTIVAL_NAME(0x40), FESTIVAL_TEST(0x80), FESTIVAL_WORK(0x100);

    private final int type;

    DayStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
