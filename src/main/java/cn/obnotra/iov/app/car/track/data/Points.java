/*
 * Serializable wrapper that carries a trip's points as one object. The list may be null.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.io.Serializable;
import java.util.List;

/**
 * The points of one trip within a merged track.
 */
public class Points implements Serializable {
    public List<TrackPoint> points;
}
