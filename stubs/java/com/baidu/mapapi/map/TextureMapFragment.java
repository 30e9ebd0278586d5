/* Stand-in for the Baidu map SDK (not served on Maven Central): a framework fragment whose view is a
 * TextureMapView. */
package com.baidu.mapapi.map;

import android.content.Context;

public class TextureMapFragment extends MapFragment {

    @Override
    MapView newMapView(Context context) {
        return new TextureMapView(context);
    }

    @Override
    public TextureMapView getMapView() {
        return (TextureMapView) super.getMapView();
    }
}
