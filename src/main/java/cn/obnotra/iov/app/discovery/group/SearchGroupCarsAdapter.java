/*
 * Lists group cars for a search. Each row shows a display name, an avatar, a car model image, the
 * brand name, a nickname and a gender icon, with the search key highlighted in the text fields.
 * setDateResult replaces the list and the key together and then refreshes the list. getView reads
 * both for every row, so they always match.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class SearchGroupCarsAdapter extends BaseAdapter {
    /**
     * An item whose sex equals 1 gets the male icon; any other value gets the female icon.
     */
    private static final int USER_SEX_MAN = 1;
    private Context mContext;

    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<GetGroupCarsListTask.ResJO.Items>();

    /**
     * Read by getView for highlighting. Setting it through setDateResult updates the rows and the
     * highlight together.
     */
    public String mSearchKey;

    public SearchGroupCarsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? null : mList.size();
    }

    @Override
    public GetGroupCarsListTask.ResJO.Items getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_cars_item, parent, false);
        }

        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView userAvatar = ViewHolder.get(convertView, R.id.public_account_avatar);

        TextView carName = ViewHolder.get(convertView, R.id.model_nickname);
        AdjustBoundsImageGrayView carAvatar = ViewHolder.get(convertView, R.id.model_img);

        ImageView userGender = ViewHolder.get(convertView, R.id.members_gender);
        TextView userNickName = ViewHolder.get(convertView, R.id.members_nickname);

        GetGroupCarsListTask.ResJO.Items item = getItem(position);

        // For example, an empty cname with a license present shows the license as the name.
        String nickName = TextUtils.isEmpty(item.cname) ? item.license
                : item.cname;
        SpannableStringBuilder nickSpan = ViewUtils.highlightString(mSearchKey,
                nickName, mContext.getResources().getColor(R.color.search_keywords_match_result));
        // When highlightString gives null, the row shows a fixed placeholder name instead.
        if (nickSpan != null) {
            userName.setText(nickSpan);
        } else {
            userName.setText(mContext.getResources().getString(R.string.user_car_no_display_name_string));
        }
        // Cancels any pending load on a recycled view before setting the default image, so an
        // image meant for an earlier row does not land here.
        ImageLoaderHelper.cancelDisplayTask(userAvatar);
        userAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(item.cpic, userAvatar);

        carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        // The last argument is true only when isonline is the string "0".
        ImageLoaderHelper.displayCarModel(item.cbrand, carAvatar, "0".equals(item.isonline));

        SpannableStringBuilder carNameSpan = ViewUtils.highlightString(mSearchKey,
                item.cbrandname, mContext.getResources().getColor(R.color.search_keywords_match_result));
        if (carNameSpan != null) {
            carName.setText(carNameSpan);
        } else {
            // Empty text clears text left over from a recycled row.
            carName.setText("");
        }

        SpannableStringBuilder userNickNameSpan = ViewUtils.highlightString(mSearchKey,
                item.nickname, mContext.getResources().getColor(R.color.search_keywords_match_result));
        if (userNickNameSpan != null) {
            userNickName.setText(userNickNameSpan);
        }else {
            userNickName.setText("");
        }

        if (item.sex == USER_SEX_MAN) {
            userGender.setImageResource(R.drawable.icon_sex_man_28);
        } else {
            userGender.setImageResource(R.drawable.icon_sex_woman_28);
        }

        return convertView;
    }

    public void setDateResult(ArrayList<GetGroupCarsListTask.ResJO.Items> items, String searchKey) {
        mList.clear();
        // A null items argument leaves the list empty, and the search key is still updated.
        if (items != null) {
            mList.addAll(items);
        }
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

}
