/*
 * Callback for marker taps, reporting the marker in the app's own model type.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

/**
 * A tap on a marker; the marker is null when it was not added through the map manager.
 */
public interface OnMarkerClickListener {
    void onMarkerClick(PeldenoMapMarker marker);
}
