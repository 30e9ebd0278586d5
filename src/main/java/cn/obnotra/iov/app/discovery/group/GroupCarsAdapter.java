/*
 * Backs a list of group cars: setDate replaces the items, adds section-end positions and refreshes
 * the list, and getView fills each recycled row with the car's name, avatar, model image, owner
 * nickname, gender icon, divider and verification badge. getCount also stores the index of the
 * first item whose isauth is 0. getView reads that index when deciding the divider, and it calls
 * getCount just before that check, so the index is current for each row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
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

public class GroupCarsAdapter extends BaseAdapter {

    private static final int USER_SEX_MAN = 1;
    private Context mContext;
    /**
     * Positions that end a section; setDate only adds to this list, so positions passed in earlier
     * calls stay in it.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Index of the first item with isauth 0; it stays -1 until one is found, so mIsauthEndIndex -
     * 1 is -2 and matches no row.
     */
    private int mIsauthEndIndex = -1;

    public GroupCarsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        getIsauthShow();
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
        // Rows are recycled, so every view below is set on each call and nothing from the previous
        // item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_cars_item, parent, false);
        }
        TextView user_name = ViewHolder.get(convertView, R.id.user_name);
        ImageView public_account_avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView car_certify_create_v = ViewHolder.get(convertView, R.id.car_certify_create_v);
        TextView model_nickname = ViewHolder.get(convertView, R.id.model_nickname);
        AdjustBoundsImageGrayView model_img = ViewHolder.get(convertView, R.id.model_img);
        ImageView members_gender = ViewHolder.get(convertView, R.id.members_gender);
        TextView members_nickname = ViewHolder.get(convertView, R.id.members_nickname);
        View list_line_long = ViewHolder.get(convertView, R.id.list_line_long);

        GetGroupCarsListTask.ResJO.Items groupCarsInfo = getItem(position);
        String license;
        // The title prefers cname, then license, then a placeholder string; for example, an empty
        // cname with a license set shows the license.
        if (TextUtils.isEmpty(groupCarsInfo.cname)) {
            license = groupCarsInfo.license;
        } else {
            license = groupCarsInfo.cname;
        }
        user_name.setText(TextUtils.isEmpty(license) ? mContext.getResources().getString(R.string.user_car_no_display_name_string) : license);
        String cover = groupCarsInfo.cpic;
        // Clears any display task on this recycled view and shows the default avatar before
        // requesting this item's avatar.
        ImageLoaderHelper.cancelDisplayTask(public_account_avatar);
        public_account_avatar.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(cover, public_account_avatar);

        model_img.setImageResource(R.drawable.icon_def_avatar_car);
        // The third argument is true only when isonline is the string "0".
        ImageLoaderHelper.displayCarModel(groupCarsInfo.cbrand, model_img, "0".equals(groupCarsInfo.isonline));

        model_nickname.setText(groupCarsInfo.cbrandname);

        members_nickname.setText(groupCarsInfo.nickname);

        // The divider is hidden at section ends and on the last row, then the next check shows it
        // again on the last row and on the row just before the first isauth 0 item; with isauth
        // 1,1,0,0 and section ends 0 and 3, only row 0 hides it.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(list_line_long);
        } else {
            ViewUtils.visible(list_line_long);
        }

        if (position == getCount() - 1 || position == mIsauthEndIndex - 1) {
            ViewUtils.visible(list_line_long);
        }

        // Any sex value other than 1 shows the woman icon.
        if (groupCarsInfo.sex == USER_SEX_MAN) {
            members_gender.setImageResource(R.drawable.icon_sex_man_28);
        } else {
            members_gender.setImageResource(R.drawable.icon_sex_woman_28);
        }

        // The badge shows only when verify_state is exactly 2.
        car_certify_create_v.setVisibility(groupCarsInfo.verify_state == 2 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Scans from the start and stops at the first isauth 0; if there is none, the field keeps its
     * previous value.
     */
    private void getIsauthShow() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isauth == 0) {
                mIsauthEndIndex = i;
                break;
            }

        }

    }

    /**
     * myCarsList must not be null, because ArrayList.addAll throws on null; a null or empty
     * position list is skipped.
     */
    public void setDate(ArrayList<GetGroupCarsListTask.ResJO.Items> myCarsList, ArrayList<Integer> sectionLastItemPositions) {
        mList.clear();
        mList.addAll(myCarsList);
        if (sectionLastItemPositions != null && sectionLastItemPositions.size() > 0) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }

        notifyDataSetChanged();
    }

}
