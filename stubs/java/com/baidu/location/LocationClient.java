/* Stand-in for the Baidu location SDK (not served on Maven Central): delivers the positions Android's
 * LocationManager gives (network, and GPS when the option opens it), starting with the last known one,
 * converted to the requested coordinate type, on the main looper. Without any provider or permission
 * it delivers one fix-less location. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        boolean listening = false;
        for (String provider : mOption.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager == null || !manager.getAllProviders().contains(provider)) continue;
                // Updates are requested about every 1000 ms, whatever the option says. The real
                // LocationClient takes its interval from the option's scan span, and locates only
                // once when that span is below 1000 ms.
                manager.requestLocationUpdates(provider, 1000, 0, mSystemListener, Looper.getMainLooper());
                listening = true;
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (last != null || !listening) {
            final Location first = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(mSystemListener);
    }

    private void deliver(Location location) {
        if (!mStarted) return;
        BDLocation bd;
        if (location == null) {
            bd = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, 0);
        } else {
            LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
            if ("bd09ll".equals(mOption.coorType)) {
                p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
            } else if (!"wgs84".equals(mOption.coorType)) {
                p = CoordinateConverter.wgs84ToGcj02(p);
            }
            bd = new BDLocation(p.latitude, p.longitude, location.hasBearing() ? location.getBearing() : 0,
                    location.hasAccuracy() ? location.getAccuracy() : 0);
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(bd);
        }
    }
}
