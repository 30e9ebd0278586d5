/*
 * Picks the province set for one TableProducer table; the plate dialog uses ALL.
 */
package cn.obnotra.iov.app.car;

/**
 * Which plate provinces TableProducer lays out: all, or those whose short name's pinyin starts
 * with A-H, I-P or Q-Z.
 */
public enum TableType {
    ALL, AToH, IToP, QToZ
}
