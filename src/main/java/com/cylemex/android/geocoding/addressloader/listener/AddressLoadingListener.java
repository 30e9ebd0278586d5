/*
 * Callbacks for one address load, each carrying the position, its coordinate type and the target,
 * so one listener can serve many loads.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Callbacks of one address load.
 */
public interface AddressLoadingListener {

    void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware);

    void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                         FailReason failReason);

    void onLoadingComplete(double lat, double lng, CoordinateType coordinateType,
                           TextAware textAware, CharSequence address);

    void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType,
                            TextAware textAware);
}
