/* Stand-in for the Baidu map SDK (not served on Maven Central): places a child view of the map view
 * above a coordinate, moved up by yOffset pixels. */
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    public enum ELayoutMode { mapMode }

    final LatLng position;
    final int yOffset;

    MapViewLayoutParams(LatLng position, int yOffset) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.position = position;
        this.yOffset = yOffset;
    }

    public static final class Builder {
        private LatLng mPosition;
        private int mYOffset;

        /**
         * Ignores the mode and always places by coordinate, unlike the SDK, whose absoluteMode
         * places by screen point.
         */
        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public Builder position(LatLng position) {
            mPosition = position;
            return this;
        }

        public Builder yOffset(int yOffset) {
            mYOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(mPosition, mYOffset);
        }
    }
}
