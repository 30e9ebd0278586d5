/*
 * TextAware with no view behind it: it is never collected, setText discards the text and reports
 * success, and getId falls back to this object's own hashCode. The coordinates are kept as final
 * fields.
 */
package com.cylemex.android.geocoding.addressloader;

import android.view.View;

import com.cylemex.android.util.location.CoordinateType;

public class NonViewAware implements TextAware {

	protected final double lat;
	protected final double lng;
	protected final CoordinateType coordinateType;

	public NonViewAware(double lat, double lng, CoordinateType coordinateType) {
		this.lat = lat;
		this.lng = lng;
		this.coordinateType = coordinateType;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public int getId() {
		return hashCode();
	}

	@Override
	public boolean setText(CharSequence address) {
		return true;
	}
}
