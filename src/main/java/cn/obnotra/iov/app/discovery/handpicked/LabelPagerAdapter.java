/*
 * Pages the discovery label groups, one PlateFragment per inner list, which receives that list and
 * its page index. Returning POSITION_NONE from getItemPosition makes every notifyDataSetChanged
 * rebuild all pages.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;

import java.util.ArrayList;

public class LabelPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>> labelList
            = new ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>>();

    private Context mContext;

    public LabelPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void setList(ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result
            .Label>> labelList) {
        // A non-null outer list replaces the reference, while null clears the current one, so the
        // pager shows no pages.
        if (labelList != null) {
            this.labelList = labelList;
        } else {
            this.labelList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PlateFragment.newInstance(labelList.get(position), position);
    }


}
