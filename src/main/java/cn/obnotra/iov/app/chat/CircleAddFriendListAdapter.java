/*
 * Shows the contacts that can be added as members as list rows, each with an avatar, a name with
 * the current search key highlighted, and a check icon chosen from the contact's status. The
 * adapter keeps its own list. The constructor and setSearchKey fill it by copying from the
 * caller's list. setSearchKey swaps the list and the highlight key together before redrawing.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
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

public class CircleAddFriendListAdapter extends BaseAdapter {

    /**
     * A separate list from the caller's, so later changes to the caller's list only appear after
     * setSearchKey.
     */
    private ArrayList<PeldenoContactForAddMember> mData = new ArrayList<PeldenoContactForAddMember>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until setSearchKey is first called.
     */
    private String mSearchKey;

    /**
     * A null list leaves the adapter empty.
     */
    public CircleAddFriendListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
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
        // The id is just the position, so ids are not stable when setSearchKey replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view, and it is not attached,
            // because the list attaches its own rows.
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }

        ImageView isCreateSession = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
        CircularImage iconIv = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView enterpriseIV = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        TextView nameTv = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);

        // The badge is hidden on every bind because a recycled row may still show it from an
        // earlier car row.
        ViewUtils.gone(enterpriseIV);

        PeldenoContactForAddMember contact = getItem(position);

        // Cancels any pending load on this recycled image view so an earlier row's avatar cannot
        // arrive late, then sets a placeholder before the new load starts.
        ImageLoaderHelper.cancelDisplayTask(iconIv);
        // Type 2 contacts get the car placeholder, and only these can show the enterprise badge.
        if (contact.contactType == 2) {
            iconIv.setImageResource(R.drawable.icon_def_avatar_car);
            if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterpriseIV);
            }
        } else {
            iconIv.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }
        ImageLoaderHelper.displayAvatar(contact.avatarPath, iconIv);
        nameTv.setText(ViewUtils.highlightString(mSearchKey, contact.getContactListDisplayName(),
                parent.getContext().getResources().getColor(R.color.search_keywords_match_result)));

        String status = contact.contactStatus;

        // Status "1" shows the forbidden check, "3" shows the checked icon, and any other value,
        // including null, shows unchecked.
        if ("1".equals(status)) {
            isCreateSession.setImageResource(R.drawable.multiple_forbidden_check);
        } else if ("3".equals(status)) {
            isCreateSession.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            isCreateSession.setImageResource(R.drawable.multiple_no_check_normal);
        }

        return convertView;
    }

    /**
     * Replaces both the highlight key and the rows, then redraws. A null list empties the adapter.
     */
    public void setSearchKey(String searchKey, ArrayList<PeldenoContactForAddMember> peldenoContactForAddMembers) {
        mSearchKey = searchKey;
        mData.clear();
        if (peldenoContactForAddMembers != null) {
            mData.addAll(peldenoContactForAddMembers);
        }
        this.notifyDataSetChanged();
    }

}
