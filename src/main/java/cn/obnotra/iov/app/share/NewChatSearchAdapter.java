/*
 * Backs a list of contacts found by a search: each row shows the contact's avatar, its display
 * name with the search key highlighted, and a check-state icon chosen from contactStatus. The list
 * and the key are replaced together through setData, which asks the attached view to redraw. Rows
 * are recycled through convertView, so each bind resets the avatar, the text and the icon.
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
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class NewChatSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<PeldenoContactForAddMember> mData;
    private String mSearchKey;

    public NewChatSearchAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and getItem's null result is not
        // reached from getView.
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
            // The row is inflated against parent but not attached to it, so the layout params from
            // the row layout apply; a reused convertView skips this step.
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }
        ImageView check_state = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
        CircularImage mFaceIco = ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView mSessionName = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);

        PeldenoContactForAddMember bean = getItem(position);
        // A recycled row may still have an avatar load pending for the contact it showed before.
        // Cancelling that load first, then setting the default avatar, keeps the old image from
        // landing on this row while the new one loads.
        ImageLoaderHelper.cancelDisplayTask(mFaceIco);
        mFaceIco.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(bean.avatarPath, mFaceIco);
        mSessionName.setText(ViewUtils.highlightString(mSearchKey, bean.getContactListDisplayName(), parent.getContext().getResources().getColor(R.color.search_keywords_match_result)));
        String state = bean.contactStatus;
        // A contactStatus of "1" selects the forbidden-check icon and "3" selects the checked
        // icon; any other value, null included, selects the unchecked icon.
        if ("1".equals(state)) {
            check_state.setImageResource(R.drawable.multiple_forbidden_check);
        } else if ("3".equals(state)) {
            check_state.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            check_state.setImageResource(R.drawable.multiple_no_check_normal);
        }
        return convertView;
    }

    public void setData(ArrayList<PeldenoContactForAddMember> data, String key) {
        mSearchKey = key;
        mData = data;
        notifyDataSetChanged();
    }
}
