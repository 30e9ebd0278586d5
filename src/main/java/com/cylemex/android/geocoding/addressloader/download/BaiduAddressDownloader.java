/*
 * Reverse-geocodes one coordinate through PeldenoSearch and blocks the calling thread until the
 * answer arrives. The three WGS84 types are converted to Baidu coordinates first, and any other
 * type is passed through unchanged. A handler creates the search object on the main thread while
 * the worker waits on one latch. The worker then registers a callback, sends the request and waits
 * on a second latch that the callback releases. The result is read from mAddressData, which the
 * callback writes.
 */
package com.cylemex.android.geocoding.addressloader.download;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class BaiduAddressDownloader implements AddressDownloader {

	private GeoCodingAddressDO mAddressData;
	private PeldenoSearch mPeldenoSearch;

	@Override
	public GeoCodingAddressDO getAddressData(final double lat, final double lng,
	                                         CoordinateType coordinateType, Object extra) throws IOException  {

		final PeldenoMapLatLng latLng;
		if (coordinateType == CoordinateType.WGS84_LL
				|| coordinateType == CoordinateType.WGS84_LL_STREET
				|| coordinateType == CoordinateType.WGS84_LL_DISTRICT_STREET) {
			latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
		} else {
			latLng = new PeldenoMapLatLng(lat, lng);
		}

		// PeldenoSearch is created on the main thread. This latch holds the worker until
		// mPeldenoSearch exists.
		final CountDownLatch newObjectLatch = new CountDownLatch(1);
		ThreadHelper.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				mPeldenoSearch = new PeldenoSearch();
				newObjectLatch.countDown();
			}
		});
        try {
            // The worker blocks here until the main-thread runnable has run. Calling this method
            // from the main thread would therefore never return, because the posted runnable could
            // not run.
            newObjectLatch.await();
            final CountDownLatch searchLatch = new CountDownLatch(1);
            // The listener is set before the request is sent, so a fast callback cannot arrive
            // unheard and leave searchLatch waiting forever.
            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A null result leaves mAddressData as it was.
                    if (result != null) {
                        mAddressData = GeoCodingAddressDO.createGeocodingAddressDO(lat, lng, result);
                        Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 地址:" + GeoCodingAddressDO.createAddress(mAddressData, new GeoCodingAddressDO.FormatUnit[]{GeoCodingAddressDO.FormatUnit.FORMATTED}));
                    } else {
                        Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
                    }
                    searchLatch.countDown();
                }
            });
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.setLatLng(latLng);
            boolean r = mPeldenoSearch.requestReverseGeocode(option);
            // When the request is not accepted, no callback is waited for and the method goes
            // straight to returning the field.
            if (r) {
                searchLatch.await();
            } else {
                Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
            }
        } catch (InterruptedException e) {
            Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
        }
		// The callback writes the field before countDown and this read follows await, so the write
		// is visible to this thread.
		return mAddressData;
	}
}
