/*
 * Binds GroupsFragment's five view fields to views looked up by id in the source, casting each one
 * to its field's type. It also wires the search button's click to goCompleteInfo, and reset sets
 * the same five fields back to null.
 */
package cn.obnotra.iov.app.discovery;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GroupsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupsFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mBtnInput' and method 'goCompleteInfo'");
    target.mBtnInput = (Button) view;
    // The anonymous listener keeps the final target, so each click calls goCompleteInfo on that
    // same fragment instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.goCompleteInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.search_group_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDateLayout'");
    target.mDateLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
  }

  public static void reset(GroupsFragment target) {
    target.mListView = null;
    target.mBtnInput = null;
    target.mMainLayout = null;
    target.mDateLayout = null;
    target.mEmptyLayout = null;
  }
}
