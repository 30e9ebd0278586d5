/*
 * A plain enum with no fields or methods; callers compare or switch on its five constants.
 */
package cn.obnotra.iov.app.home.team.data;

/**
 * What a car's box reports: running normally, engine off, no GPS fix, no network; NO_SIGNAL when
 * the state could not be fetched at all.
 */
public enum CarState {
    NORMAL,
    NO_FIRE,
    NO_GPS,
    NO_GPRS,
    NO_SIGNAL
}
