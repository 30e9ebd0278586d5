/*
 * Serves a caller-supplied fragment list to a ViewPager, with the page count equal to its size.
 * Titles depend on position alone: 0 gets the friends title and every other position the
 * all-drivers title, so the list must put friends first.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The two pages of a ranking: friends first, then all drivers.
 */
public class RankPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public RankPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the application context, so titles resolve even when no activity is at hand.
        return PeldenoApplication.getInstance().getString(position == 0 ? R.string.rank_friends : R.string.rank_all);
    }
}
