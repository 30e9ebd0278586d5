/*
 * Lists provinces from the given list, one row each, in the same popup row layout the city adapter
 * uses; each row's view holder is kept in the view's tag and reused on recycling.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The provinces, one row each; BreakRulesProvinceSectionListAdapter adds the letter headers.
 */
public class BreakRulesProvinceAdapter extends BaseAdapter {
    private final List<BreakRulesProvinceBean> mProvinces;
    private final LayoutInflater mInflater;

    public BreakRulesProvinceAdapter(Context context, List<BreakRulesProvinceBean> provinces) {
        mProvinces = provinces;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mProvinces == null ? 0 : mProvinces.size();
    }

    @Override
    public BreakRulesProvinceBean getItem(int position) {
        return mProvinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
            convertView.setTag(new CityHolder(convertView));
        }
        ((CityHolder) convertView.getTag()).bindData(getItem(position).province, false);
        return convertView;
    }
}
