/*
 * ButterKnife binding for InsureInfoPerfectActivity. It fills the two RoundedImageView fields and
 * wires debounced clicks on both upload buttons and the header's right title to the activity's
 * handlers. Unbind clears the fields and listeners, and a second call throws.
 */
package cn.obnotra.iov.app.insure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class InsureInfoPerfectActivity_ViewBinding implements Unbinder {
  private InsureInfoPerfectActivity target;

  private View view2131298490;

  private View view2131297050;

  private View view2131297667;

  @UiThread
  public InsureInfoPerfectActivity_ViewBinding(InsureInfoPerfectActivity target) {
    // This form binds against the window's decor view, so the content view must be set first. A
    // missing id makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsureInfoPerfectActivity_ViewBinding(final InsureInfoPerfectActivity target,
      View source) {
    this.target = target;

    View view;
    // Assigns directly into the activity's fields, so those fields cannot be private.
    target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.driving_listense_original, "field 'mOriginalImage'", RoundedImageView.class);
    target.mCopyImage = Utils.findRequiredViewAsType(source, R.id.driving_listense_copy, "field 'mCopyImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.original_upload_btn, "method 'uploadOriginalImageClick'");
    view2131298490 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run a
    // posted reset after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadOriginalImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_upload_btn, "method 'uploadCopyImageClick'");
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadCopyImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'completeBtnClick'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first. A second unbind then throws,
    // while the local still reaches the views to null them.
    InsureInfoPerfectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOriginalImage = null;
    target.mCopyImage = null;

    view2131298490.setOnClickListener(null);
    view2131298490 = null;
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
