/*
 * Binds the search result screen's header text, root layout and pull-to-refresh list onto the
 * activity's fields; a click on the header text goes to setCleanClick, which closes the screen,
 * and reset clears all three fields to null.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class TopicSearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.TopicSearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_text, "field 'mSearchText' and method 'setCleanClick'");
    target.mSearchText = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setCleanClick();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMaiLayout'");
    // mMaiLayout is the container the activity hands to its tip module for the success, empty and
    // failure states.
    target.mMaiLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.topics_list_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.TopicSearchResultActivity target) {
    target.mSearchText = null;
    target.mMaiLayout = null;
    target.mPullRecyclerView = null;
  }
}
