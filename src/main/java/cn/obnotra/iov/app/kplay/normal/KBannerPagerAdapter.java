/*
 * Pager adapter that turns a list of banner items into one KBannerFragment per page. setList swaps
 * the list and notifies, and getItemPosition returns POSITION_NONE so every page is rebuilt from
 * the new list instead of being kept.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.obnotra.iov.app.kplay.model.KMusicLst;

import java.util.ArrayList;

public class KBannerPagerAdapter extends FragmentStatePagerAdapter
{
    private ArrayList<KMusicLst.ADDataList> kbannerList = new ArrayList<KMusicLst.ADDataList>();
    private Context mContext;

    public KBannerPagerAdapter(Context context, FragmentManager fm)
    {
        super(fm);
        mContext = context;
    }

    public void setList(ArrayList<KMusicLst.ADDataList> kbannerList)
    {
        if (kbannerList != null)
        {
            // Keeps the caller's list itself, not a copy; passing null clears the list currently
            // held, which may be one the caller passed earlier.
            this.kbannerList = kbannerList;
        } else
        {
            this.kbannerList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position)
    {
        KBannerFragment kBannerFragment = KBannerFragment.newInstance(kbannerList.get(position));
        return kBannerFragment;
    }

    @Override
    public int getCount()
    {
        return kbannerList.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
}
