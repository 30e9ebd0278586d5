/*
 * Pages CrashFragment instances over a list of items and caches one fragment per position, so
 * switchSelect can reach the same fragment later and move a single highlight between pages.
 * tempPosition records the highlighted page, with -1 meaning none.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class CrashAdapter<T> extends FragmentPagerAdapter {

    public int tempPosition = -1;
    List<T> mList = new ArrayList<T>();
    private HashMap<Integer, CrashFragment> mObjectMap = new HashMap<Integer, CrashFragment>();

    public CrashAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null list is ignored. Otherwise the items are replaced, but fragments already cached stay
     * at their positions.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        CrashFragment fragment = mObjectMap.get(position);
        T item = mList.get(position);

        if (fragment == null) {
            fragment = CrashFragment.newInstance(item);
            mObjectMap.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Example: with tempPosition 2, switchSelect(4) clears page 2 and highlights page 4 if page 4
     * is cached. If page 4 was never created, page 2 is still cleared but tempPosition stays 2.
     */
    public void switchSelect(int position) {
        if (mObjectMap == null) return;

        if (tempPosition != -1 && mObjectMap.get(tempPosition) != null) {
            mObjectMap.get(tempPosition).setSelect(false);
        }

        if (mObjectMap.get(position) != null) {
            mObjectMap.get(position).setSelect(true);
            tempPosition = position;
        }
    }
}
