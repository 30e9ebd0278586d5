/*
 * Feeds a ListView from a list of CarDetectionAbnormalEntity rows. setList swaps in a new list and
 * asks the view to redraw, and getView fills one row layout with the entry's icon, title and
 * description. The check-up screen uses one instance of this adapter for its error list and
 * another for its warn list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of items to deal with or notices: category icon, title and what was found.
 */
public class CarDetectionAbnormalAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Starts empty so the list can be bound before any result arrives. setList keeps the caller's
     * own list, which must not be null because getCount calls size() on it.
     */
    private List<CarDetectionAbnormalEntity> mList = new ArrayList<>();

    public CarDetectionAbnormalAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<CarDetectionAbnormalEntity> getList() {
        return mList;
    }

    public void setList(List<CarDetectionAbnormalEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CarDetectionAbnormalEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in; a recycled row is
        // refilled in place.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_detection_list_item, parent, false);
        }
        CarDetectionAbnormalEntity item = getItem(position);
        ((ImageView) ViewHolder.get(convertView, R.id.detection_item_icon)).setImageResource(item.drawable);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_title)).setText(item.title);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_des)).setText(item.des);
        return convertView;
    }
}
