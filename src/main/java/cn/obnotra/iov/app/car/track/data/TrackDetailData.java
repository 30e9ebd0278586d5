/*
 * The map is static and therefore shared by every caller in the process. queryData returns the
 * live HashMap itself, so changes made by any caller are seen by all.
 */
package cn.obnotra.iov.app.car.track.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Trace ids of merged tracks not yet opened (the list marks them as new); an id is dropped when
 * its detail is shown.
 */
public class TrackDetailData {
    private static final Map<String, Object> sNewTraceIds = new HashMap<>();

    public static Map<String, Object> queryData() {
        return sNewTraceIds;
    }
}
