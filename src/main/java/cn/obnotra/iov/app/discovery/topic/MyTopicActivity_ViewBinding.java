/*
 * Binds the activity's tab layout and view pager fields by resource id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * uses the quoted field description in its error when a view is missing or has the wrong type.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class MyTopicActivity_ViewBinding implements Unbinder {
  private MyTopicActivity target;

  @UiThread
  public MyTopicActivity_ViewBinding(MyTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTopicActivity_ViewBinding(MyTopicActivity target, View source) {
    this.target = target;

    target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_topic_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTableTabLayout = null;
    target.mViewPager = null;
  }
}
