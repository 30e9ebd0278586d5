/*
 * Binds the photo viewer's pager and function button from a root view into the activity's fields.
 * It wires the button's click to onFuncBtnClick through ButterKnife's debouncing listener. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the fields and
 * the listener and may run only once; a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.cstonline.peldeno3.R;

public class BasePhotoViewActivity_ViewBinding implements Unbinder {
    private BasePhotoViewActivity target;

    /**
     * Kept separately so unbind can still detach the click listener after the activity's field has
     * been nulled.
     */
    private View funcBtnView;

    @UiThread
    public BasePhotoViewActivity_ViewBinding(BasePhotoViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePhotoViewActivity_ViewBinding(final BasePhotoViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field when the id is absent from the
        // layout.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", PhotoViewPager.class);
        view = Utils.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
        target.mFuncBtn = view;
        funcBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFuncBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePhotoViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mFuncBtn = null;

        funcBtnView.setOnClickListener(null);
        funcBtnView = null;
    }
}
