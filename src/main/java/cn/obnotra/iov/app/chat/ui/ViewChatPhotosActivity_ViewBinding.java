/*
 * ButterKnife binding for ViewChatPhotosActivity. The constructor looks up the pager and function
 * button by id and assigns them to the activity's fields. It also attaches debouncing click
 * listeners that forward to onFuncBtnClick and onBackgroundLayoutClick. unbind reverses all of
 * this once.
 */
package cn.obnotra.iov.app.chat.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.cstonline.peldeno3.R;

public final class ViewChatPhotosActivity_ViewBinding implements Unbinder {
  private ViewChatPhotosActivity target;

  private View funcBtnView;

  private View backgroundLayoutView;

  @UiThread
  public ViewChatPhotosActivity_ViewBinding(ViewChatPhotosActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewChatPhotosActivity_ViewBinding(final ViewChatPhotosActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout, and the message names
    // the field or method involved.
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
    // The background view is not stored on the activity; only its click handler is bound, and this
    // binding keeps the view so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.background_layout, "method 'onBackgroundLayoutClick'");
    backgroundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ViewChatPhotosActivity target = this.target;
    // A second unbind fails at once, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFuncBtn = null;

    funcBtnView.setOnClickListener(null);
    funcBtnView = null;
    backgroundLayoutView.setOnClickListener(null);
    backgroundLayoutView = null;
  }
}
