/*
 * Feeds a list widget from BreakRulesProvinceBean entries, each shown either as an index header or
 * as a province row. getItemViewType picks the kind from whether the entry's province is empty,
 * and getView inflates the matching layout and fills it through CityIndexHolder or CityHolder.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * 省份列表适配器：按首字母索引行和省份行显示
 */
public class QueryCityAdapter extends BaseAdapter {
    /**
     * Item kinds returned by getItemViewType. An entry whose province is null or empty is an index
     * row showing its acronym; any other entry is a province row.
     */
    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private List<BreakRulesProvinceBean> mProvinceBeans = null;
    private LayoutInflater mInflater = null;

    public QueryCityAdapter(Context context, List<BreakRulesProvinceBean> provinceBeans) {
        mProvinceBeans = provinceBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter, and getItem likewise returns null.
        return mProvinceBeans != null ? mProvinceBeans.size() : 0;
    }

    @Override
    public BreakRulesProvinceBean getItem(int position) {
        return mProvinceBeans != null ? mProvinceBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
            return TextUtils.isEmpty(mProvinceBeans.get(position).province) ? VIEW_TYPE_INDEX
                    : VIEW_TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BreakRulesProvinceBean data = getItem(position);

        switch (getItemViewType(position)) {
            case VIEW_TYPE_INDEX:
                convertView = mInflater.inflate(R.layout.popup_item_location_title, parent, false);
                CityIndexHolder ban = new CityIndexHolder(convertView);
                ban.bindData(data.acronym);
                break;
            case VIEW_TYPE_CITY:
                convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
                // b is true only for a province row that directly follows an index row and is
                // neither the first nor the last entry. For example, in [index, province, index,
                // province], position 1 gives true, but position 3 gives false because it is the
                // last entry.
                boolean b = position > 0
                        && position < getCount() - 1
                        && getItemViewType(position - 1) == VIEW_TYPE_INDEX;
                CityHolder cityHolder = new CityHolder(convertView);
                cityHolder.bindData(data.province, b);
                break;
        }

        return convertView;
    }

}
