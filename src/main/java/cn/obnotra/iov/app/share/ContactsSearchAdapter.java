/*
 * Shows contacts one row each, with avatar and display name, from a list the caller owns and swaps
 * through setData.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Contacts matching the search text: avatar and display name.
 */
public class ContactsSearchAdapter extends BaseAdapter {

    private ArrayList<PeldenoContact> mData;
    private LayoutInflater inflater;

    public ContactsSearchAdapter(Context context, ArrayList<PeldenoContact> list) {
        mData = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the search has any
        // results.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContact getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
        }
        CircularImage avatarView = ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView nameView = ViewHolder.get(convertView, R.id.contacts_name);
        PeldenoContact item = getItem(position);
        // A recycled row may still have a pending avatar load for its previous contact. Cancelling
        // it and resetting the default picture first keeps that old avatar from landing on the new
        // contact.
        ImageLoaderHelper.cancelDisplayTask(avatarView);
        avatarView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(item.avatarPath, avatarView);
        nameView.setText(item.getContactListDisplayName());
        return convertView;
    }

    public void setData(ArrayList<PeldenoContact> list) {
        // The list is kept by reference, not copied, so changes the caller makes later show after
        // the next redraw.
        mData = list;
        notifyDataSetChanged();
    }
}
