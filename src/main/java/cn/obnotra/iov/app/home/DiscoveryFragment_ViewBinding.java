/*
 * Looks up the fragment's required views in the inflated source, stores them in the fragment's
 * fields, and wires clicks and the long press to its handlers. The publish and filter views are
 * also kept here so that unbind can detach their listeners, null the fragment's fields and drop
 * the target. unbind may only run once.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.cstonline.peldeno3.R;

/**
 * ButterKnife binding of DiscoveryFragment: the tab strip, the pager, the publish button (click
 * and long press) and the filter label.
 */
public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  /**
   * Kept only so that unbind can remove the listeners attached in the constructor.
   */
  private View publishView;

  private View filterView;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    // This variable is reused for each view that needs listeners as well as a field.
    View view;
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mFindPager = Utils.findRequiredViewAsType(source, R.id.find_pager, "field 'mFindPager'", ViewPager.class);
    // findRequiredView throws if the id is missing, with this text naming the field and methods
    // that need it.
    view = Utils.findRequiredView(source, R.id.publish_topic_btn, "field 'mPublishTopicBtn', method 'onClick', and method 'longClick'");
    target.mPublishTopicBtn = Utils.castView(view, R.id.publish_topic_btn, "field 'mPublishTopicBtn'", ImageButton.class);
    publishView = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The value from longClick decides whether the long press is consumed; if false, the view
        // may still treat it as a normal press.
        return target.longClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv' and method 'onClick'");
    target.mCarloopersFilterTv = Utils.castView(view, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second call throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mFindPager = null;
    target.mPublishTopicBtn = null;
    target.mCarloopersFilterTv = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // classes.
    publishView.setOnClickListener(null);
    publishView.setOnLongClickListener(null);
    publishView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
