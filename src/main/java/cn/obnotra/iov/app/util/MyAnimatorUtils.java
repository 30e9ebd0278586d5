/*
 * Toggles a view by sliding it along X: when its X is exactly 0 it animates to minus its own
 * width, otherwise back to 0.
 */
package cn.obnotra.iov.app.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimatorUtils {

    /**
     * 显示或者隐藏View(按X轴的平移变化)
     */
    public static void showOrHideViewByXChange(View view, long animatorDuration) {
        float viewWidth = view.getWidth();
        // Exact float comparison: any other X, even mid-animation, counts as hidden.
        if (view.getX() == 0) {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(
                    view, "X", -viewWidth);
            translateAnimator.setDuration(animatorDuration);
            translateAnimator.start();
        } else {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(
                    view, "X", 0f);
            translateAnimator.setDuration(animatorDuration);
            translateAnimator.start();
        }
    }

}
