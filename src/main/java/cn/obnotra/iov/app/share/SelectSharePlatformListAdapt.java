/*
 * Backs the list of chats and contacts that match a search on the share-target screen: each row
 * shows an avatar and the item's name with the current search key highlighted. The item list comes
 * from the constructor or from setData, and the key arrives separately through setSearchKey; both
 * calls ask the attached view to redraw. Rows with groupType "6" load a group avatar keyed by
 * groupId, and all other rows load a round user avatar.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class SelectSharePlatformListAdapt extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupChatItem> mRecentConversationBeanArrayList;
    private String mSearchKey;
    private LayoutInflater mLayoutInflater;

    public SelectSharePlatformListAdapt(Context context,ArrayList<GroupChatItem> groupChatItems) {
        this.mContext = context;
        this.mRecentConversationBeanArrayList = groupChatItems;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<GroupChatItem> sugDialogList) {
        if (mRecentConversationBeanArrayList != null) {
            // Clearing empties the old list object itself, so any other holder of that same list
            // also sees it emptied. The new list is then kept by reference.
            mRecentConversationBeanArrayList.clear();
        }
        mRecentConversationBeanArrayList = sugDialogList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mRecentConversationBeanArrayList != null) {
            return mRecentConversationBeanArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mRecentConversationBeanArrayList != null) {
            return mRecentConversationBeanArrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null && mLayoutInflater != null) {
            // The row is inflated without a parent, and a reused convertView skips this step.
            convertView = mLayoutInflater.inflate(R.layout.group_invited_item, null);
        }
        RoundedImageView mFaceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView mNickName = ViewHolder.get(convertView, R.id.nick_name);

        GroupChatItem recentConversationBean = mRecentConversationBeanArrayList.get(position);
        if ("6".equals(recentConversationBean.groupType)) {
            ImageLoaderHelper.displayGroupAvatar(recentConversationBean.groupId, recentConversationBean.avatarPath, mFaceIco);
        } else {
            // The default avatar and the oval shape are set before the load, so a recycled row
            // does not keep showing the previous item's picture while it waits.
            mFaceIco.setImageResource(R.drawable.icon_def_ring_avatar_user);
            mFaceIco.setOval(true);
            ImageLoaderHelper.displayAvatar(recentConversationBean.avatarPath, mFaceIco);
        }
        SpannableStringBuilder ssb = ViewUtils.highlightString(mSearchKey, recentConversationBean.name, mContext.getResources().getColor(R.color.search_keywords_match_result));
        // Only a non-null result from highlightString is set on the name view.
        if (ssb != null) {
            mNickName.setText(ssb);
        }
        return convertView;
    }

    public void setSearchKey(String searchKey) {
        // Only the highlighting changes, so the rows are redrawn with the same items.
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}
