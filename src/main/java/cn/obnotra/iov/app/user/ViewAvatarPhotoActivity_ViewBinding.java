/*
 * Connects ViewAvatarPhotoActivity's view fields and click handlers to its layout, and undoes that
 * wiring on unbind. The constructor looks up each required view by id and stores it in the
 * target's field. For the mask, the photo and the function button, it also keeps the view in a
 * private field and sets a debouncing click listener that forwards to the matching activity
 * method. unbind clears the target's fields, removes those listeners and drops the kept views; it
 * may run only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.cstonline.peldeno3.R;

public class ViewAvatarPhotoActivity_ViewBinding implements Unbinder {
  private ViewAvatarPhotoActivity target;

  /**
   * Views that carry click listeners, kept here so unbind can detach the listeners after the
   * target's fields are cleared.
   */
  private View view2131296949;

  private View view2131298541;

  private View view2131297553;

  @UiThread
  public ViewAvatarPhotoActivity_ViewBinding(ViewAvatarPhotoActivity target) {
    // When only the activity is given, its window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAvatarPhotoActivity_ViewBinding(final ViewAvatarPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mFailView = Utils.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView' and method 'onMaskViewClick'");
    target.mClickMaskView = view;
    view2131296949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'mPhotoView' and method 'onAvatarViewClick'");
    // Only the photo view is cast to PhotoView; the other views stay plain View fields.
    target.mPhotoView = Utils.castView(view, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    view2131298541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view2131297553 = view;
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
    ViewAvatarPhotoActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
    target.mFuncBtn = null;

    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131298541.setOnClickListener(null);
    view2131298541 = null;
    view2131297553.setOnClickListener(null);
    view2131297553 = null;
  }
}
