/* Stand-in for the Baidu map SDK (not served on Maven Central): the map view variant drawn into a
 * texture; here the same plain view as MapView. */
package com.baidu.mapapi.map;

import android.content.Context;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }
}
