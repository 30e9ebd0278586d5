/*
 * Markers and lists are created up front, so they are non-null unless reassigned, and callers fill
 * and clear them in place. zoom and currentStatus start at 0 and both flags at false until set.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map state of a shown track: start/end markers, the points in the picked range and, for a
 * merged track, the markers where its trips join. zoom is the level the track was framed at;
 * currentStatus the level now.
 */
public class TrackDetailInfo {
    public PeldenoMapMarker mBeginMarker = new PeldenoMapMarker();
    public PeldenoMapMarker mEndMarker = new PeldenoMapMarker();
    public List<TrackPoint> mCutPointList = new ArrayList<>();
    public List<PeldenoMapMarker> mCutMergeMakers = new ArrayList<>();
    public float zoom;
    public float currentStatus;
    public boolean isMergeListFrom;
    public boolean isUserTouchMap;
}
