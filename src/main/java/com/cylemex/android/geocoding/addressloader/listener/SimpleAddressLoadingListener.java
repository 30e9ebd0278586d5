/*
 * Listener whose callbacks all do nothing, so a subclass overrides only the ones it needs.
 * DisplayAddressTask calls onLoadingCancelled and onLoadingComplete on such a listener.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Simple implementation of {@link AddressLoadingListener}. Has empty implementation of all listener's methods.
 */
public class SimpleAddressLoadingListener implements AddressLoadingListener {

	@Override
	public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
	}

	@Override
	public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType,
	                            TextAware textAware, FailReason failReason) {
	}

	/**
	 * The address that arrives here from DisplayAddressTask has already had a blank value replaced
	 * with ADDRESS_UNKNOWN.
	 */
	@Override
	public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType,
	                              TextAware textAware, CharSequence address) {
	}

	@Override
	public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType,
	                               TextAware textAware) {
	}

}
