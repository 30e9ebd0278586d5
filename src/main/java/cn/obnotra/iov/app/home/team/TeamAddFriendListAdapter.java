/*
 * Binds contacts to selectable rows, each showing an avatar, an enterprise marker for car
 * contacts, the display name with the current search key highlighted, and a check icon chosen from
 * contactStatus. The caller's list is held directly, not copied, so edits to it appear only on the
 * next redraw. setSearchKey is the only mutator here and forces that redraw.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 车队关系车图列表.
 */
public class TeamAddFriendListAdapter extends BaseAdapter {

    /**
     * Null until setSearchKey is called; it is passed unchanged to highlightString on every bind.
     */
    private String mSearchKey;

    private LayoutInflater inflater;

    private ArrayList<PeldenoContactForAddMember> mData;

    public TeamAddFriendListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        // Held by reference, so a null list yields zero rows.
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }

        ImageView checkStateView = (ImageView) ViewHolder.get(convertView,
                R.id.circle_friend_add_check_state);

        CircularImage avatar = (CircularImage) ViewHolder
                .get(convertView, R.id.common_car_avatar);

        ImageView deviceTypeView = (ImageView) ViewHolder.get(convertView,
                R.id.common_car_device_type_enterprise);

        TextView nameView = (TextView) ViewHolder.get(convertView,
                R.id.circle_friend_add_friend_name);

        // Reset to hidden on every bind because a recycled row may have shown the marker for an
        // earlier enterprise car.
        ViewUtils.gone(deviceTypeView);

        PeldenoContactForAddMember contact = getItem(position);
        // Cancels any load still pending for a recycled avatar so an earlier contact's picture
        // cannot arrive in this row.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // 2: car contact
        if (contact.contactType == 2) {
            // Car contacts get the car placeholder, and the enterprise marker only when carInfo
            // reports that device type; every other contactType falls to the user placeholder.
            avatar.setImageResource(R.drawable.icon_def_avatar_car);
            if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(deviceTypeView);
            }
        } else {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }

        // The placeholder set above stays visible until this load replaces it.
        ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);

        Resources res = parent.getContext().getResources();
        nameView.setText(ViewUtils.highlightString(
                mSearchKey, contact.getContactListDisplayName(),
                res.getColor(R.color.search_keywords_match_result)));

        String status = contact.contactStatus;
        // "1" shows the forbidden icon and "3" the checked icon; any other value, including null,
        // shows unchecked because the literal is the receiver of equals.
        if ("1".equals(status)) {
            checkStateView.setImageResource(R.drawable.multiple_forbidden_check);
        } else if ("3".equals(status)) {
            checkStateView.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            checkStateView.setImageResource(R.drawable.multiple_no_check_normal);
        }
        return convertView;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}
