package com.cylemex.android.geocoding.addressloader.download;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;

/**
 * Reverse geocodes a position; blocks until it has an answer.
 */
public interface AddressDownloader {

    /** The address of the position, or null when none was found. */
    GeoCodingAddressDO getAddressData(double lat, double lng, CoordinateType coordinateType,
                                      Object extra) throws IOException;
}
