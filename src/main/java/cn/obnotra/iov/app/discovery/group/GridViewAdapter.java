/*
 * A BaseAdapter for a grid of Label tags. Each cell inflates groups_search_tag_item and shows the
 * label's labelname in text_marker. setDate replaces the whole list and tells the grid to refresh.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Label> mLabelList = new ArrayList<>();

    public GridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // mLabelList is created with the object and never reassigned in this class, so the count
        // is its size.
        return mLabelList == null ? null : mLabelList.size();
    }

    @Override
    public Label getItem(int position) {
        // position must lie between 0 and size minus 1, because List.get throws outside that
        // range.
        return mLabelList == null ? null : mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid passes back a recycled cell when it has one. A new cell is inflated only when
        // convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_tag_item, parent, false);
        }

        TextView labelTxt = ViewHolder.get(convertView, R.id.text_marker);
        String labelid = getItem(position).labelid;
        labelTxt.setText(getItem(position).labelname);

        return convertView;
    }

    /**
     * labelList must not be null, because ArrayList.addAll throws NullPointerException on a null
     * argument. Unlike setCarList, this method has no null guard.
     */
    public void setDate(List<Label> labelList) {
        mLabelList.clear();
        mLabelList.addAll(labelList);
        notifyDataSetChanged();
    }
}
