/*
 * Gives screen size in pixels and converts between dp and px, using the system display metrics.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels (after initScreen) and dp/px conversion.
 */
public class ScreenUtils {

    /**
     * Zero until initScreen runs; until then the getters fall back to the system display metrics.
     */
    private static int sScreenW;
    private static int sScreenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sScreenW = metrics.widthPixels;
        sScreenH = metrics.heightPixels;
    }

    public static int getScreenW() {
        return sScreenW > 0 ? sScreenW : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return sScreenH > 0 ? sScreenH : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 rather than 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
