/*
 * Binds PublisTopicPreviewPhotoActivity's photo view pager and circle indicator by id, and wires
 * the header's right icon to the activity's deletePhoto method. unbind clears both fields and
 * detaches the click listener.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublisTopicPreviewPhotoActivity_ViewBinding implements Unbinder {
  private PublisTopicPreviewPhotoActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View headerRightIcon;

  @UiThread
  public PublisTopicPreviewPhotoActivity_ViewBinding(PublisTopicPreviewPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublisTopicPreviewPhotoActivity_ViewBinding(final PublisTopicPreviewPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.topic_preview_photo_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'deletePhoto'");
    headerRightIcon = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so rapid repeated taps call deletePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublisTopicPreviewPhotoActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;

    // Detaching the listener drops the icon's reference to the activity held through the anonymous
    // click listener.
    headerRightIcon.setOnClickListener(null);
    headerRightIcon = null;
  }
}
