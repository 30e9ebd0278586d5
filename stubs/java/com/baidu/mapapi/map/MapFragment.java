/* Stand-in for the Baidu map SDK (not served on Maven Central): a framework fragment whose view is a
 * MapView. */
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = newMapView(inflater.getContext());
        return mMapView;
    }

    MapView newMapView(Context context) {
        return new MapView(context);
    }

    public MapView getMapView() {
        return mMapView;
    }
}
