/*
 * Lists the cities handed to the constructor, one row each, using the shared popup city row
 * layout. Each row's view holder is kept in the view's tag and reused when the list recycles the
 * view.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The cities of one province, one row each.
 */
public class BreakRulesCityAdapter extends BaseAdapter {
    private final List<BreakRulesCityBean> mCities;
    private final Activity mActivity;

    public BreakRulesCityAdapter(List<BreakRulesCityBean> cities, Activity activity) {
        mCities = cities;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public BreakRulesCityBean getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.popup_item_location_city, parent, false);
            convertView.setTag(new CityHolder(convertView));
        }
        ((CityHolder) convertView.getTag()).bindData(getItem(position).city_name, position > 0);
        return convertView;
    }
}
