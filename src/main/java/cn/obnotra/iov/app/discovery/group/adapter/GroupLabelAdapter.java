/*
 * Shows a list of group tags as grid cells, inflating the cell layout only when no recycled view
 * is given and writing each tag's name into it.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.group.Label;

/**
 * The tags of a group in a grid, one name per cell.
 */
public class GroupLabelAdapter extends BaseAdapter {
    private final List<Label> mLabels;

    public GroupLabelAdapter(List<Label> labels) {
        mLabels = labels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getItem is never asked for a row.
        return mLabels == null ? 0 : mLabels.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; only their text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.groups_search_tag_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_marker)).setText(getItem(position).labelname);
        return convertView;
    }
}
