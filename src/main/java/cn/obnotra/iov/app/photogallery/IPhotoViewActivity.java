/*
 * Contract that the photo pager's fragments require of their host activity: click and long-click
 * callbacks, registration of screen listeners for swipe interception, and a check for which
 * fragment is active.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;

public interface IPhotoViewActivity {
    void onPhotoViewClick();

    void OnPhotoViewLongClick();

    void addScreenListener(OnScreenListener listener);

    void removeScreenListener(OnScreenListener listener);

    boolean isFragmentActive(Fragment fragment);

    interface OnScreenListener {
        void onViewActivated();

        boolean onInterceptMoveLeft(float mScale, float distance);

        boolean onInterceptMoveRight(float mScale, float distance);
    }
}
