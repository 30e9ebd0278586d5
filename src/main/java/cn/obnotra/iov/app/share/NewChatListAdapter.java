/*
 * Backs the main contact list in NewChatFragment. It reads rows directly from the list it is
 * given, which is the fragment's mContactList, so status changes made there show after
 * notifyDataSetChanged. getItemViewType picks one of three row kinds: a blank view, a contact row,
 * or the fixed header layout. A contact row's check icon follows its contactStatus. The fragment
 * wraps this adapter in a SimpleSectionedListAdapter, which adds the letter headers.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class NewChatListAdapter extends BaseAdapter {

    /**
     * The types run from 0 to 2 and TYPE_COUNT is 3, because ListView requires getItemViewType to
     * stay below getViewTypeCount.
     */
    private static final int TYPE_UNKNOW = 0;
    private static final int TYPE_DATA = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_COUNT = 3;
    private LayoutInflater inflater;
    private ArrayList<PeldenoContactForAddMember> mData;
    /**
     * The fragment fills this with the last index of every section except the final one, counted
     * before header rows are added; the list is stored as given.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    private Context mContext;


    public NewChatListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data, ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;
        mData = data;
        mSectionLastItemPositions = sectionLastItemPositions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        PeldenoContactForAddMember item = getItem(position);
        // The header check must come first, because ListHeaderItem is also a
        // PeldenoContactForAddMember. TYPE_UNKNOW is returned only for a null item.
        return item instanceof ListHeaderItem ? TYPE_HEADER : item instanceof PeldenoContactForAddMember ? TYPE_DATA : TYPE_UNKNOW;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, so nothing carries over
        // from a recycled view.
        PeldenoContactForAddMember data = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_UNKNOW:
                convertView = new View(mContext);
                break;
            case TYPE_DATA:
                convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
                ImageView checkState = (ImageView) ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
                CircularImage avatar = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
                TextView name = (TextView) ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);
                // Cancels any load still bound to this image, shows the default avatar, then
                // starts loading the contact's avatar over it.
                ImageLoaderHelper.cancelDisplayTask(avatar);
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
                ImageLoaderHelper.displayAvatar(data.avatarPath, avatar);
                name.setText(data.getContactListDisplayName());
                String contactStatus = data.contactStatus;
                // "1" draws the forbidden box and "3" the checked box; any other value, including
                // "2" and null, draws it unchecked.
                if ("1".equals(contactStatus)) {
                    checkState.setImageResource(R.drawable.multiple_forbidden_check);
                } else if ("3".equals(contactStatus)) {
                    checkState.setImageResource(R.drawable.multiple_checked_normal);
                } else {
                    checkState.setImageResource(R.drawable.multiple_no_check_normal);
                }
                break;
            case TYPE_HEADER:
                convertView = inflater.inflate(R.layout.create_new_chat_list_headview, parent, false);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Marker type for the fixed first row. Extending PeldenoContactForAddMember lets it sit in the
     * same list, and it is told apart with instanceof.
     */
    public static class ListHeaderItem extends PeldenoContactForAddMember {
    }
}
