/* Stand-in for the AMap navigation SDK (not served on Maven Central): the navigation page. There is no
 * navigation engine here, so showing the page starts nothing: the request is kept (getLastParams) and
 * the page reports, on the main looper, that it was left without navigating (onExitPage). */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AmapNaviParams mLastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        mLastParams = params;
        if (callback == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onExitPage(AmapPageType.NAVI.ordinal());
            }
        });
    }

    /** The last request made, null before any. */
    public AmapNaviParams getLastParams() {
        return mLastParams;
    }
}
