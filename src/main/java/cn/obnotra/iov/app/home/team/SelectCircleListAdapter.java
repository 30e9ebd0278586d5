/*
 * Binds a private list of GroupInfoForTeam entries to list rows, each showing a group avatar, the
 * group name and a separator line chosen by row position. The constructor and setData copy the
 * caller's entries into mData, so later edits to the caller's list do not appear until setData is
 * called again, which also triggers a redraw. getView reuses recycled rows, finds child views
 * through ViewHolder, and picks the avatar source from whether the group has a head image.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.data.GroupInfoForTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

/**
 * Select Circle Adapter.
 */
public class SelectCircleListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Created here and afterwards only cleared or refilled, so it is never null.
     */
    private ArrayList<GroupInfoForTeam> mData = new ArrayList<GroupInfoForTeam>();

    public SelectCircleListAdapter(Context context,
            ArrayList<GroupInfoForTeam> circleList) {
        mContext = context;
        if (circleList != null) {
            this.mData.addAll(circleList);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupInfoForTeam getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.select_circle_for_team_list_item, parent, false);
        }

        RoundedImageView araterView = (RoundedImageView) ViewHolder.get(
                convertView, R.id.face_ico);
        TextView name = (TextView) ViewHolder
                .get(convertView, R.id.nick_name);
        View shortLine = ViewHolder.get(convertView,
                R.id.list_line_short);
        View longLine = ViewHolder.get(convertView,
                R.id.list_line_long);

        GroupInfoForTeam data = getItem(position);

        // A recycled row may still have an image load pending from an earlier position, so that
        // load is cancelled and the oval flag and placeholder are reset before a new source is
        // chosen.
        ImageLoaderHelper.cancelDisplayTask(araterView);
        araterView.setOval(false);
        // avater
        araterView.setImageResource(R.drawable.icon_def_ring_avatar_group);
        // With a blank groupHead the avatar is looked up by groupId and stays square; otherwise it
        // loads from groupHead and is drawn oval.
        if (MyTextUtils.isBlank(data.groupInfo.groupHead)) {
            ImageLoaderHelper.displayCircleAvatar(data.groupInfo.groupId, araterView);
        } else {
            ImageLoaderHelper.displayAvatar(data.groupInfo.groupHead, araterView);
            araterView.setOval(true);
        }

        name.setText(data.groupInfo.groupName);

        // The last index, getCount() - 1, lets the helper tell the final row from the others, e.g.
        // with 5 rows position 4 is the last.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position,
                getCount() - 1);
        return convertView;
    }

    /**
     * Replaces the contents in place rather than the reference, so a null argument simply empties
     * the list.
     */
    public void setData(ArrayList<GroupInfoForTeam> data) {
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);

        }
        notifyDataSetChanged();
    }

}
