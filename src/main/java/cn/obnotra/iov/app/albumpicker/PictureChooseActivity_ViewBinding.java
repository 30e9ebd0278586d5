/*
 * Connects PictureChooseActivity's annotated fields to views found under a root view and sends
 * clicks on the submit, back-title, cancel and choose views to the matching activity methods. Each
 * clickable view is kept in a field so unbind can detach its listener. unbind clears every bound
 * field and may run only once.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class PictureChooseActivity_ViewBinding implements Unbinder {
  private PictureChooseActivity target;

  private View submitTvView;
  private View headerLeftTitleView;
  private View cancelBtnView;
  private View chooseBtnView;

  @UiThread
  public PictureChooseActivity_ViewBinding(PictureChooseActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureChooseActivity_ViewBinding(final PictureChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout must contain every id bound here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", PhotoViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'clickSubmitButt'");
    target.mSubmitTV = Utils.castView(view, R.id.id_submit, "field 'mSubmitTV'", Button.class);
    submitTvView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // cannot set the result and close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmitButt();
      }
    });
    target.mHeaderCenterTitle = Utils.findRequiredViewAsType(source, R.id.header_center_title, "field 'mHeaderCenterTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle' and method 'clickBack'");
    target.mHeaderLeftTitle = Utils.castView(view, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
    headerLeftTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mSinglePicBottomLayout = Utils.findRequiredViewAsType(source, R.id.single_pic_choose_bottom_layout, "field 'mSinglePicBottomLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.view_photo, "field 'mContentLayout'", RelativeLayout.class);
    // cancel_btn and choose_btn have no field in the activity; only their click listeners are set.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_btn, "method 'choose'");
    chooseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureChooseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSubmitTV = null;
    target.mHeaderCenterTitle = null;
    target.mHeaderLeftTitle = null;
    target.mCommonHeaderView = null;
    target.mBottomLayout = null;
    target.mSinglePicBottomLayout = null;
    target.mContentLayout = null;

    // Listeners are detached so the views no longer reference the activity through them.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    headerLeftTitleView.setOnClickListener(null);
    headerLeftTitleView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    chooseBtnView.setOnClickListener(null);
    chooseBtnView = null;
  }
}
