/*
 * Runnable that shows a resolved address in a TextAware and tells the listener how it ended. The
 * constructor copies the coordinates, target, cache key and listener out of the AddressLoadingInfo
 * and swaps a blank address for AddressLoader.ADDRESS_UNKNOWN. run() first checks whether the
 * target was garbage collected. It then checks whether the target was reused, by comparing the
 * stored memoryCacheKey with the key the engine now holds for it. Only when both checks pass does
 * it set the text, call engine.cancelDisplayTaskFor and report completion; otherwise it reports
 * cancellation.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Displays address in {@link TextAware text aware}.
 */
final class DisplayAddressTask implements Runnable {

	private static final String LOG_DISPLAY_IMAGE_IN_IMAGEAWARE = "Display image in ImageAware (loaded from %1$s) [%2$s]";
	private static final String LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";
	private static final String LOG_TASK_CANCELLED_IMAGEAWARE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";


	private final String address;
    private final double lat;
    private final double lng;
	private final CoordinateType coordinateType;
	private final TextAware textAware;
	private final AddressLoadingListener listener;
	private final String memoryCacheKey;

	private final AddressLoaderEngine engine;

	private final LoadedFrom loadedFrom;

	public DisplayAddressTask(String address, AddressLoadingInfo info, AddressLoaderEngine engine,
			LoadedFrom loadedFrom) {
		// A blank address becomes ADDRESS_UNKNOWN, so both the text that is shown and the address
		// given to onLoadingComplete are that constant rather than blank.
		if (MyTextUtils.isBlank(address)) {
			this.address = AddressLoader.ADDRESS_UNKNOWN;
		} else {
			this.address = address;
		}
		this.lat = info.lat;
		this.lng = info.lng;
		this.coordinateType = info.coordinateType;
		this.textAware = info.textAware;
		this.memoryCacheKey = info.memoryCacheKey;
		this.listener = info.listener;

		this.engine = engine;
		this.loadedFrom = loadedFrom;
	}

	@Override
	public void run() {
		// Collection is tested before reuse, so the engine is not asked for the key of a target
		// that is already gone.
		if (textAware.isCollected()) {
			L.d(LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED, memoryCacheKey);
			listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
		} else if (isViewWasReused()) {
			L.d(LOG_TASK_CANCELLED_IMAGEAWARE_REUSED, memoryCacheKey);
			listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
		} else {
			L.d(LOG_DISPLAY_IMAGE_IN_IMAGEAWARE, loadedFrom, memoryCacheKey);
			Log.d(AddressLoader.TAG, ":设置textView，地址:" + address);
			textAware.setText(address);
			// This runs only on the display path, after setText and before onLoadingComplete.
			engine.cancelDisplayTaskFor(textAware);
			listener.onLoadingComplete(lat, lng, coordinateType, textAware, address);
		}
	}

	/** Checks whether the memory cache key for the current TextAware is still actual */
	private boolean isViewWasReused() {
		// If the engine has since bound this target to another request, the keys differ and the
		// task cancels rather than overwrite newer text. A null current key also counts as reused,
		// because equals(null) is false.
		String currentCacheKey = engine.getCacheKeyForView(textAware);
		return !memoryCacheKey.equals(currentCacheKey);
	}
}
