/*
 * Binds HandpickedFragment's content container and pull-to-refresh list to views found by id in
 * the source, and reset sets both fields back to null.
 */
package cn.obnotra.iov.app.discovery;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class HandpickedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HandpickedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = (ViewGroup) view;
    // Cast to PullToRefreshRecyclerView; a view of any other type under this id would throw
    // ClassCastException here.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
  }

  public static void reset(HandpickedFragment target) {
    target.contentLayout = null;
    target.mRefreshView = null;
  }
}
