/*
 * Serves a fixed list of prepared grids as pager pages, and each grid is also the key the pager
 * keeps for its page.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of built-in smileys, one grid per page.
 */
public class MyExpressionViewPagerAdapter extends PagerAdapter {

    private final List<GridView> mGridViews;

    public MyExpressionViewPagerAdapter(Context context, List<GridView> gridViews) {
        mGridViews = gridViews;
    }

    @Override
    public int getCount() {
        return mGridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the grid itself, so a page matches its key by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = mGridViews.get(position);
        // A grid still attached to a parent is taken off first, since a view can have only one
        // parent and addView would throw otherwise.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
