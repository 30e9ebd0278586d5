/*
 * Binds the four annotated views of a PhotoViewFragment from its inflated layout and clears them
 * again. The constructor looks up each id in the source view and fails if a view is missing or has
 * the wrong type. unbind nulls the fields and may be called only once: a second call finds the
 * target already cleared and throws.
 */
package cn.obnotra.iov.app.photogallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.cstonline.peldeno3.R;

public final class PhotoPagerAdapter$PhotoViewFragment_ViewBinding implements Unbinder {
    private PhotoPagerAdapter.PhotoViewFragment target;

    @UiThread
    public PhotoPagerAdapter$PhotoViewFragment_ViewBinding(PhotoPagerAdapter.PhotoViewFragment target, View source) {
        this.target = target;

        target.mFailView = Utils.findRequiredViewAsType(source, R.id.fail_view, "field 'mFailView'", ImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mClickMaskView = Utils.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        PhotoPagerAdapter.PhotoViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFailView = null;
        target.mLoadingView = null;
        target.mClickMaskView = null;
        target.mPhotoView = null;
    }
}
