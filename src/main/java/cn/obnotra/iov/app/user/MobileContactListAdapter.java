/*
 * Adapts a caller-owned list of MobileContact objects into rows with an avatar, a display name, an
 * account line and a status label. The list is kept by reference, so the caller changes it in
 * place and then calls setSearchKey, which stores the highlight key and redraws. getView reuses
 * recycled rows and resets the avatar before loading a new one. It highlights the search key in
 * the name, hides the account line when it is empty, and picks the label text and colour from
 * isPeldenoUser.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MobileContactListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; changes made by the activity appear after
     * notifyDataSetChanged.
     */
    private ArrayList<MobileContact> mData;
    private LayoutInflater inflater;
    private String mSearchKey;

    public MobileContactListAdapter(Context context, ArrayList<MobileContact> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return (mData == null ? 0 : mData.size());
    }

    @Override
    public MobileContact getItem(int position) {
        return (mData == null ? null : mData.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list is filtered or sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when no recycled row is given; a reused row keeps its old content until
        // every view is set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }

        ImageView avatar = (ImageView) ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickName = (TextView) ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView account = (TextView) ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAddedTv = (TextView) ViewHolder.get(convertView, R.id.friend_add_isAdded);

        MobileContact mobileContact = getItem(position);
        String randomName = mobileContact.getContactName();
        String phoneNumber = mobileContact.getContactPhone();
        String peldenoId = mobileContact.getContactPeldeno();
        String avatarUrl = mobileContact.getAvatarPath();

        // Cancelling the recycled row's earlier load and setting the default avatar first stops a
        // previous contact's image from showing while the new one loads.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);

        ImageLoaderHelper.displayAvatar(avatarUrl, avatar);

        //设置昵称
        String displayName = MyTextUtils.isEmpty(randomName) ? phoneNumber : randomName;
        // Falls back to the phone number when the name is empty. For example, an empty name with
        // phone 5551234 shows 5551234, with any matching part of the key highlighted.
        nickName.setText(ViewUtils.highlightString(
                mSearchKey, displayName,
                mContext.getResources().getColor(R.color.search_keywords_match_result)));

        //设置卡托号
        account.setText(peldenoId);
        // The account line is hidden when there is no Peldeno id, so empty rows take no space.
        if (MyTextUtils.isEmpty(peldenoId)) {
            ViewUtils.gone(account);
        } else {
            ViewUtils.visible(account);
        }

        //设置按钮
        if (mobileContact.isPeldenoUser()) {
            // App users get the add label in one colour, and all other contacts get the invite
            // label in another.
            isAddedTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
            isAddedTv.setText(mContext.getString(R.string.friend_request_add));
        } else {
            isAddedTv.setTextColor(mContext.getResources().getColor(R.color.blue_5296ff));
            isAddedTv.setText(mContext.getString(R.string.common_text_title_invite));
        }
        return convertView;
    }


    /**
     * Besides storing the key for highlighting, this is the call that tells the list view to
     * redraw after the data changes.
     */
    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}
