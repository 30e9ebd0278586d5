/*
 * Shows a city picker ListView whose rows are either letter headers or cities, told apart by
 * city_code. The constructor also fills the quick alphabet bar with the first row index for each
 * initial letter of the cities' pinyin. getView inflates a fresh row on each call and marks a city
 * as the top of its group when the row just above it is a header.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ChooseCityAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CITY = 1;
    private List<CityBean> mCities = null;
    private LayoutInflater mInflater = null;

    public ChooseCityAdapter(Context context, QuickAlphabeticBar quickIndexBar, List<CityBean> cities) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);

        // Builds the letter-to-first-position map in list order. For example, py values "beijing",
        // "baoding", "chengdu" at positions 0, 1, 2 give {B=0, C=2}. Rows whose first character is
        // not A-Z are left out of the bar.
        if(mCities != null&&mCities.size()>0){
            LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();
            for (int i = 0; i < mCities.size(); i++) {
                String name = getFirstLetter(mCities.get(i).py);
                if (!alphaIndexer.containsKey(name)&&!"#".equals(name)) {
                    alphaIndexer.put(name, i);
                }
            }
            quickIndexBar.setAlphaIndexer(alphaIndexer);
        }
    }

    /**
     * Returns the trimmed string's first character in upper case if it is an ASCII letter, and "#"
     * otherwise, including for null or blank input.
     */
    private  String getFirstLetter(String letter){
        if(letter == null) {
            return "#";
        }

        if(letter.trim().length()==0) {
            return "#";
        }

        char c = letter.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    public int getCount() {
        return (mCities != null) ? mCities.size() : 0;
    }

    @Override
    public CityBean getItem(int position) {
        return (mCities != null) ? mCities.get(position) : new CityBean();
    }

    @Override
    public int getItemViewType(int position) {
        // city_code must parse as an int. A positive code marks a city row; zero or less marks a
        // header row.
        return Integer.valueOf(getItem(position).city_code) > 0 ? VIEW_TYPE_CITY : VIEW_TYPE_INDEX;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean city = getItem(position);
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_INDEX) {
            View layout = mInflater.inflate(R.layout.popup_item_location_title, parent, false);
            CityIndexHolder cityHolder = new CityIndexHolder(layout);
            cityHolder.bindData(city.city_name);
            return layout;
        } else if (getItemViewType(position) == VIEW_TYPE_CITY) {
            boolean isTop = false;
            View layout = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
            // The first and last rows are never marked as top, even when the row before the last
            // one is a header.
            if(position > 0 && position < getCount()-1){
                // For example, with a header at 0 and cities at 1 and 2, position 1 is top and
                // position 2 is not.
                int preType = getItemViewType(position-1);
                int nestType = getItemViewType(position+1);
                if(preType == VIEW_TYPE_INDEX){
                    isTop = true;
                }
                Log.d("ChooseCityAdapter","getView() ["+city.city_name+"] preType="+preType+"; nextType="+nestType+"; topShow="+isTop);
            }
            CityHolder cityHolder = new CityHolder(layout);
            cityHolder.bindData(city.city_name, isTop);
            return layout;
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
