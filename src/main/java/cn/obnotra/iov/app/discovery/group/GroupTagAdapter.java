/*
 * Shows one row per GroupTeam: the team name and a GridView of that team's labels. Tapping a label
 * passes its labelname to the OnGridListener. setDate replaces the rows, and a spacer view is
 * visible only under the last row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTagAdapter  extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter keeps its own list; setDate copies into it instead of holding the caller's list.
     */
    private List<GroupTeam> mGroupTeamList = new ArrayList<>();
    private OnGridListener mListener;

    public GroupTagAdapter(Context context,OnGridListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mGroupTeamList == null ? null : mGroupTeamList.size();
    }

    @Override
    public GroupTeam getItem(int position) {
        return mGroupTeamList == null ? null : mGroupTeamList.get(position);
    }

    public List<Label> getItemList(int position) {
        return mGroupTeamList == null ? null : mGroupTeamList.get(position).labels;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_select_tag_item,
                    parent, false);
        }

        TextView textSort = (TextView) ViewHolder.get(convertView, R.id.text_sort);
        final GridView gridView = (GridView) ViewHolder.get(convertView, R.id.groups_tag_gridView);
        View spaceView = ViewHolder.get(convertView, R.id.space_view);

        textSort.setText(getItem(position).teamname);
        // A new inner adapter is built on every bind, so a recycled row always shows the labels of
        // the team it is bound to now.
        final GridViewAdapter mGridAdapter = new GridViewAdapter(mContext);
        mGridAdapter.setDate(getItemList(position));
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String labelName = mGridAdapter.getItem(position).labelname;
                if(mListener != null) mListener.onItemClick(labelName);
            }
        });


        // Only the final row shows the spacer; every other row hides it, because recycled views
        // may have had it visible.
        if (position == getCount() - 1) {
            ViewUtils.visible(spaceView);
        } else {
            ViewUtils.gone(spaceView);
        }

        return convertView;
    }

    public void setDate(List<GroupTeam> groupTeamList) {
        mGroupTeamList.clear();
        mGroupTeamList.addAll(groupTeamList);
        notifyDataSetChanged();
    }

    public interface OnGridListener {
        void onItemClick(String labelName);
    }
}
