/*
 * Pages the discovery banners, creating a BannerFragment for each entry in the current list.
 * Because getItemPosition reports every page as gone, each notifyDataSetChanged makes the pager
 * rebuild all pages from the new list.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;

import java.util.ArrayList;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner> bannerList = new
            ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner>();

    private Context mContext;

    public BannerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void setList(ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner>
                                bannerList) {
        // A non-null list replaces the held reference, while null empties the current list and
        // leaves zero pages.
        if (bannerList != null) {
            this.bannerList = bannerList;
        } else {
            this.bannerList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return BannerFragment.newInstance(bannerList.get(position));
    }

}
