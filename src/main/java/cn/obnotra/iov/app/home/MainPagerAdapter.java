/*
 * Serves fragments by position from its own copy of the given list, whose size is the page count.
 * Entries are swapped for the instances the fragment manager actually shows.
 */
package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a pager from a fixed list of fragments; subclasses add the page titles.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mList = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect the pages; null
     * leaves no pages.
     */
    public void setList(List<Fragment> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    /** A page the fragment manager restored replaces its list entry, so getItem returns the shown one. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
