/*
 * Feeds a ListView of the user's groups and puts a section header on the first row of each role.
 * setDate() copies the list in, resets the counters and calls getStatusOff(). That method records,
 * for roles 1 to 3, the first position holding the role and how many items have it. getView()
 * compares each position with those first positions to decide whether its header shows, and fills
 * the header with the role's count. Items whose role is not 1, 2 or 3 get no header and are not
 * counted.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class MyGroupsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The per-role counts and first positions are only valid after setDate(); an index of -1 means
     * no item has that role.
     */
    private int masterCount = 0;
    private int adminCount = 0;
    private int memberCount = 0;
    private int masterIndex = -1;
    private int adminIndex = -1;
    private int memberIndex = -1;
    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();
    private static final int GROUP_ROLE_MEMBER = 1;
    private static final int GROUP_ROLE_ADMIN = 2;
    private static final int GROUP_ROLE_MASTER = 3;

    public MyGroupsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    /**
     * Walks the list once; e.g. roles [3,3,2,1,1,1] give masterIndex 0 and count 2, adminIndex 2
     * and count 1, memberIndex 3 and count 3. It only adds to the counts and only sets an index
     * while it is -1, so the caller must reset both first.
     */
    private void getStatusOff() {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).role == GROUP_ROLE_MASTER) {
                if (masterIndex == -1) {
                    masterIndex = i;
                }
                masterCount++;
            } else if (mList.get(i).role == GROUP_ROLE_ADMIN) {
                if (adminIndex == -1) {
                    adminIndex = i;
                }
                adminCount++;
            } else if (mList.get(i).role == GROUP_ROLE_MEMBER) {
                if (memberIndex == -1) {
                    memberIndex = i;
                }
                memberCount++;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygroups_item, null);
        }
        RoundedImageView ico = ViewHolder.get(convertView, R.id.face_ico);
        TextView title = ViewHolder.get(convertView, R.id.mygroups_title);
        LinearLayout headView = ViewHolder.get(convertView, R.id.Linear_headView);
        TextView name = ViewHolder.get(convertView, R.id.mygroups_name);
        // Only the first row of each role shows a header, carrying the total for that role, even
        // if rows of that role are not next to each other.
        if (masterIndex == position) {
            ViewUtils.visible(headView);
            title.setText(String.format(mContext.getResources().getString(R.string.groups_type_master), masterCount));
        } else if (position == adminIndex) {
            ViewUtils.visible(headView);
            title.setText(String.format(mContext.getResources().getString(R.string.groups_type_admin), adminCount));
        } else if (memberIndex == position) {
            ViewUtils.visible(headView);
            title.setText(String.format(mContext.getResources().getString(R.string.groups_type_member), memberCount));
        } else {
            // The header is hidden explicitly because a recycled convertView may still be showing
            // one from an earlier position.
            ViewUtils.gone(headView);
        }
        name.setText(mList.get(position).gname);
        // The default avatar is set first so a recycled row does not keep the previous group's
        // image before the helper is given this group's id and picture.
        ico.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(mList.get(position).gid, mList.get(position).gpic, ico);
        return convertView;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list have
     * no effect, and a null argument just empties the adapter.
     */
    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // All six counters are reset before the scan, since getStatusOff() builds on their current
        // values.
        masterCount = 0;
        adminCount = 0;
        memberCount = 0;
        masterIndex = -1;
        memberIndex = -1;
        adminIndex = -1;
        getStatusOff();
        // The list is refreshed only after the indexes are recomputed, so getView() never sees the
        // new items with old header positions.
        notifyDataSetChanged();
    }
}
