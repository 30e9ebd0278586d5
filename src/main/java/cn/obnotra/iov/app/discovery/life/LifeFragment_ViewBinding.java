/*
 * Wires a LifeFragment to its layout. The constructor looks up each required view in the source
 * view and assigns it to the fragment's fields. It also makes the sticky filter header call
 * filter() on click, and unbind reverses all of this. Every lookup is a required one, so a layout
 * lacking any of these ids fails at construction instead of leaving a null field.
 */
package cn.obnotra.iov.app.discovery.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.cstonline.peldeno3.R;

public class LifeFragment_ViewBinding implements Unbinder {
  private LifeFragment target;

  /**
   * Keeps the filter header so that unbind can remove its click listener after the fragment field
   * has been cleared.
   */
  private View view2131297428;

  @UiThread
  public LifeFragment_ViewBinding(final LifeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshAutoLoadRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout' and method 'filter'");
    target.mFilterStickyHeaderLayout = Utils.castView(view, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'", RelativeLayout.class);
    view2131297428 = view;
    // The debouncing listener drops rapid repeat clicks before they reach filter().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.filter_result_tv, "field 'mFilterTv'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mRefreshPromptTxt = Utils.findRequiredViewAsType(source, R.id.prompt_text, "field 'mRefreshPromptTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFilterStickyHeaderLayout = null;
    target.mFilterTv = null;
    target.mMainLayout = null;
    target.mRefreshPromptTxt = null;

    view2131297428.setOnClickListener(null);
    view2131297428 = null;
  }
}
