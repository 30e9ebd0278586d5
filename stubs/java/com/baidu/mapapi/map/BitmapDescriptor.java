/* Stand-in for the Baidu map SDK (not served on Maven Central): a marker icon - a private copy of a
 * bitmap, or a drawable resource decoded when first drawn. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    /** Null when a resource cannot be decoded. */
    Bitmap getBitmap(Resources res) {
        if (mBitmap == null && mResId != 0) {
            try {
                mBitmap = BitmapFactory.decodeResource(res, mResId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return mBitmap;
    }
}
