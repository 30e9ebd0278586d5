/*
 * Callback through which a newly loaded device position is passed to whoever registered for it.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

/**
 * A new device position (BD09), or null when a fix failed.
 */
public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(PeldenoMapLatLng latLng);
}
