/*
 * Bundles what one address load-and-display task needs: the position and its coordinate type, the
 * target, the cache key, the options, the listener and a lock around the lookup. The values are
 * set once in the constructor and then only read by the task.
 */
package com.cylemex.android.geocoding.addressloader;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.concurrent.locks.ReentrantLock;

/**
 * What one load-and-display task needs.
 */
final class AddressLoadingInfo {
    final double lat;
    final double lng;
    final CoordinateType coordinateType;
    final TextAware textAware;
    /**
     * Key of the position, also used as the table's row key and to check that the target still
     * wants this result.
     */
    final String memoryCacheKey;
    final DisplayAddressOptions options;
    final AddressLoadingListener listener;
    /**
     * Held by the task while it looks up or downloads and stores the address.
     */
    final ReentrantLock loadFromUriLock;

    AddressLoadingInfo(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                       String memoryCacheKey, DisplayAddressOptions options,
                       AddressLoadingListener listener, ReentrantLock loadFromUriLock) {
        this.lat = lat;
        this.lng = lng;
        this.coordinateType = coordinateType;
        this.textAware = textAware;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.loadFromUriLock = loadFromUriLock;
    }
}
