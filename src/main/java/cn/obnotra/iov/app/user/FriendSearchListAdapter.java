/*
 * Renders friend search results as list rows, each with an avatar, a name line, an optional
 * account line and an added-or-add label. The value of item.match picks which text is highlighted
 * with the search keyword: the nickname, the phone number or the peldeno number. The adapter keeps
 * its own list, filled by copying the caller's items in the constructor and in setData, so later
 * changes to the caller's list appear only after another setData.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> mData;
    private String mSearchString;

    public FriendSearchListAdapter(Context context, ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data,
                                   String searchString) {
        // Always a fresh list holding the caller's items, never the caller's list itself.
        mData = new ArrayList<>();
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mSearchString = searchString;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetFriendSearchListTask.ResJO.ResultItem getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, so every view below must be reset
        // for the current item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }

        ImageView avatarView = ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickNameView = ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView accountView = ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAddedView = ViewHolder.get(convertView, R.id.friend_add_isAdded);

        GetFriendSearchListTask.ResJO.ResultItem item = getItem(position);

        // Any load still pending for this view's previous item is cancelled and the default avatar
        // is set before the new load starts, so an earlier user's picture does not stay on this
        // row.
        ImageLoaderHelper.cancelDisplayTask(avatarView);
        avatarView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(item.path, avatarView);

        // Hidden by default; only the phone and peldeno-number cases with a non-empty nickname
        // make it visible again.
        ViewUtils.gone(accountView);

        // A match of 1 highlights the nickname. A match of 2 or 3 highlights the mobile or peldeno
        // number: on the name line when the nickname is empty, otherwise on the account line under
        // the plain nickname. Any other value shows the nickname without a highlight.
        switch (item.match) {
            // 匹配昵称
            case 1:
                ViewUtils.setTextContent(nickNameView, "", highLightString(item.nickname), "");
                break;

            // 匹配手机号
            case 2:
                if (MyTextUtils.isEmpty(item.nickname)) {
                    ViewUtils.setTextContent(nickNameView, mContext.getString(R.string.user_friend_phone_number), highLightString(item.mobile), "");
                } else {
                    nickNameView.setText(item.nickname);
                    ViewUtils.setTextContent(accountView, mContext.getString(R.string.user_friend_phone_number), highLightString(item.mobile), "");
                    ViewUtils.visible(accountView);
                }
                break;

            // 匹配卡托号
            case 3:
                if (MyTextUtils.isEmpty(item.nickname)) {
                    ViewUtils.setTextContent(nickNameView, mContext.getString(R.string.common_text_peldeno_number) + ":", highLightString(item.peldeno), "");
                } else {
                    nickNameView.setText(item.nickname);
                    ViewUtils.setTextContent(accountView, mContext.getString(R.string.common_text_peldeno_number) + ":", highLightString(item.peldeno), "");
                    ViewUtils.visible(accountView);
                }
                break;
            default:
                nickNameView.setText(item.nickname);
                break;
        }

        // Only friend == 1 shows the added text in the prompt color; every other value, including
        // the 2 set after returning from a friend's page, shows the add label.
        if (item.friend == 1) {
            isAddedView.setTextColor(mContext.getResources().getColor(R.color.common_list_prompt_color));
            isAddedView.setText(mContext.getString(R.string.user_text_have_add));
        } else {
            isAddedView.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            isAddedView.setText(mContext.getString(R.string.user_text_add));
        }

        return convertView;
    }

    public void setData(ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data) {
        // The old items are always cleared first, so a null or empty list leaves the adapter with
        // no rows.
        mData.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Colors the parts of content that match the search keyword in the search match color.
     */
    private SpannableStringBuilder highLightString(String content) {
        return ViewUtils.highlightString(
                mSearchString,
                content,
                mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

}
