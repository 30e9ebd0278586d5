/*
 * Source of an address, passed to the display task.
 */
package com.cylemex.android.geocoding.addressloader.util;

/**
 * Where a shown address came from.
 */
public enum LoadedFrom {
    NETWORK, DISC_CACHE
}
