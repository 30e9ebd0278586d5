package cn.obnotra.iov.app.discovery;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class TopicsFragment$$ViewInjector {
  /**
   * Each lookup throws if its id is missing from the layout. The description string names the
   * field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.TopicsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topics_tab_group, "field 'mTabGroup'");
    target.mTabGroup = (cn.obnotra.iov.app.ui.CustomTabGroup) view;
    view = finder.findRequiredView(source, R.id.fragment_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabbar_hot, "field 'mTabBarHot'");
    target.mTabBarHot = (cn.obnotra.iov.app.ui.CustomTabBar) view;
    view = finder.findRequiredView(source, R.id.tabbar_city, "field 'mTabBarCity'");
    target.mTabBarCity = (cn.obnotra.iov.app.ui.CustomTabBar) view;
    view = finder.findRequiredView(source, R.id.tabbar_new, "field 'mTabBarNew'");
    target.mTabBarNew = (cn.obnotra.iov.app.ui.CustomTabBar) view;
    view = finder.findRequiredView(source, R.id.tabbar_brand, "field 'mTabBarBrand'");
    target.mTabBarBrand = (cn.obnotra.iov.app.ui.CustomTabBar) view;
    view = finder.findRequiredView(source, R.id.topic_search_btn, "method 'setSearchClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setSearchClick();
        }
      });
    // One view carries both handlers. The long-click result is returned as is, and a true result
    // stops the click from firing as well.
    view = finder.findRequiredView(source, R.id.topics_publish, "method 'publishTopicForImage' and method 'publishTopicForText'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.publishTopicForImage();
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.publishTopicForText();
        }
      });
  }

  /**
   * Clears only the view fields. The listeners stay on views that are discarded along with the
   * view.
   */
  public static void reset(cn.obnotra.iov.app.discovery.TopicsFragment target) {
    target.mTabGroup = null;
    target.mViewPager = null;
    target.mTabBarHot = null;
    target.mTabBarCity = null;
    target.mTabBarNew = null;
    target.mTabBarBrand = null;
  }
}
