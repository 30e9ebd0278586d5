package cn.obnotra.iov.app.kplay.events;

/**
 * Asks the KPlay screens to reload their lists from the cache (after a like, a download...).
 */
public class KplayRefershEvent {
}
