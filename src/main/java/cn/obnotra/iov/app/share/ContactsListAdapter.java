/*
 * Supplies contact rows for the sectioned contacts list: avatar, display name and a divider line.
 * The divider is long on the last row of each section and on the final row, and short elsewhere.
 * Section ends come from the positions ContactsListActivity passes in, which index this adapter's
 * own list without header rows.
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
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Contact list adapter.
 */
public class ContactsListAdapter extends BaseAdapter {

    private ArrayList<PeldenoContact> mData;
    private LayoutInflater inflater;
    /**
     * Data indexes of the last contact before each section change; the constructor replaces this
     * initial empty list.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    public ContactsListAdapter(Context context, ArrayList<PeldenoContact> list, ArrayList<Integer> sectionLastItemPositions) {
        mData = list;
        mSectionLastItemPositions = sectionLastItemPositions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
        }

        CircularImage avatarView = ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView nameView = ViewHolder.get(convertView, R.id.contacts_name);
        View defLineView = ViewHolder.get(convertView, R.id.list_line_long);
        View inputLineView = ViewHolder.get(convertView, R.id.list_line_short);

        ViewUtils.visible(defLineView);

        PeldenoContact item = getItem(position);

        // Any pending load for a recycled row is cancelled and the default avatar set first, so an
        // earlier contact's image cannot land on this row.
        ImageLoaderHelper.cancelDisplayTask(avatarView);
        avatarView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(item.avatarPath, avatarView);
        nameView.setText(item.getContactListDisplayName());

        //是最后一项
        if (mSectionLastItemPositions.contains(position) ||
                position == getCount() - 1) {
            // Example: with sections ending at 2 and 5 among 8 contacts, rows 2, 5 and 7 get the
            // long line and the rest the short one.
            ViewUtils.gone(inputLineView);
            ViewUtils.visible(defLineView);
        } else {
            ViewUtils.gone(defLineView);
            ViewUtils.visible(inputLineView);
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws; the section end positions are left as they were.
     */
    public void setData(ArrayList<PeldenoContact> list) {
        mData = list;
        notifyDataSetChanged();
    }
}
