/*
 * Hosts the favorites screen as four swipeable pages under a sliding tab strip. onCreate sets the
 * layout and header, then initViewPager fills mFragmentList with the service, business, topic and
 * events fragments and hands the pager to the tab layout. The inner adapter takes each page from
 * mFragmentList and its title from mPageTitles at the same position, so the two must keep the same
 * order and length.
 */
package cn.obnotra.iov.app.user.favorites;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity {
    /**
     * 装fragment
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * 装pagetitle
     */
    private String[] mPageTitles = {
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_server), //服务
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_merchant), //商家
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_topic), //专题
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_activity), //活动
    };

    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    @BindView(R.id.id_favorite_viewpager)
    ViewPager mViewPager;

    /**
     * Adapter
     */
    private FavoritePageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_favorite_activity);
        bindHeaderView();
        // Binding follows setContentView so the tab layout and pager can be found.
        ButterKnife.bind(this);

        //设置头部标题
        setHeaderTitle(R.string.favorite_title);
        setLeftTitle();

        setPageInfoStatic();
        //初始化ViewPager
        initViewPager();
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Clearing first keeps the list at exactly four fragments if this method runs again.
        mFragmentList.clear();
        mFragmentList.add(new FavoriteServiceFragment());
        mFragmentList.add(new FavoriteBusinessFragment());
        mFragmentList.add(new FavoriteTopicFragment());
        mFragmentList.add(new FavoriteEventsFragment());
        mAdapter = new FavoritePageAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With four pages, a limit of 3 on each side keeps every other page within range of the
        // current one, so switching tabs does not rebuild any fragment.
        mViewPager.setOffscreenPageLimit(3);
        // This runs after setAdapter, so the pager already has its pages when it is given to the
        // tab strip.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    /**
     * Pages and their count come straight from mFragmentList, so the adapter reflects whatever
     * that list holds when the pager asks.
     */
    public class FavoritePageAdapter extends FragmentPagerAdapter {


        public FavoritePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles index mPageTitles directly; any position past its four entries would throw.
            return mPageTitles[position];
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Single page id reported for this screen's statistics.
        return new String[] {"1980001"};
    }
}
