/*
 * Schedules one Runnable on a view's animation frames. prod removes any pending post before
 * posting again, so several calls within one frame run the step only once.
 */
package cn.obnotra.iov.app.home.map;

import android.view.View;

/**
 * Runs one step of an animation on the view's next animation frame; the step calls prod() again
 * while it has more to do.
 */
public class Stepper {
    private final View mView;
    private final Runnable mStep;

    public Stepper(View view, Runnable step) {
        mView = view;
        mStep = step;
    }

    public void prod() {
        mView.removeCallbacks(mStep);
        mView.postOnAnimation(mStep);
    }
}
