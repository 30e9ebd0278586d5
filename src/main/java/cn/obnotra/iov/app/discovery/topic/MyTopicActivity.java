/*
 * Screen with two tabs, published topics and commented topics, shown in a ViewPager and linked to
 * a SlidingTableTabLayout. Tab titles, page count and the fragment for each position all come from
 * the position index into one two-entry title array.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class MyTopicActivity extends BaseActivity {
    myTopicAdapter mAdapter;
    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    @BindView(R.id.my_topic_viewpager)
    ViewPager mViewPager;

    /**
     * Titles are read from string resources when the activity instance is built. The array length
     * sets the page count, and its order must match the fragment order in getItem.
     */
    private String[] mTopTitle = {AppHelper.getInstance().getString(R.string.discover_me_publish)
            , AppHelper.getInstance().getString(R.string.discover_me_comment)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_mine);
        bindHeaderView();
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setHeaderTitle(R.string.my_topic);
        setLeftTitle();
        initViewPager();
    }


    private void initViewPager(){
        mAdapter = new myTopicAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The tab layout is linked after the adapter is set, so it can build its tabs from the
        // adapter's count and titles.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }


    /**
     * Position 0 builds the published-topics fragment and position 1 the comments fragment; any
     * other position would return null, but getCount limits positions to the two titles.
     * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again, so each new
     * fragment reloads its data from scratch.
     */
    private class myTopicAdapter extends FragmentStatePagerAdapter {
        public myTopicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyPublishTopicFragment.newInstance();
                    break;
                case 1:
                    fragment = MyCommentTopicFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTopTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTopTitle[position];
        }

    }
}
