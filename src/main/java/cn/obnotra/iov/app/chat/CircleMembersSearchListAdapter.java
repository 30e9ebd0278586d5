/*
 * Binds a list of circle members to rows, and reads the owner names of car rows from a second
 * member list. Only mData decides the rows. mSourceMember is searched by member id to find the
 * owner name shown after each car. The edit-mode flag shows or hides a delete icon on every row.
 * setArguments swaps both lists and the flag together and then asks the list to redraw. For a
 * member whose type is "2" the row shows a car avatar, an enterprise badge chosen by device type,
 * and the owner's name in brackets; any other member gets a person avatar and neither extra.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMembersSearchListAdapter extends BaseAdapter {

    private String mUserId;
    private String mCircleId;
    /**
     * When true, every row shows its delete icon; it is set in the constructor and by
     * setArguments.
     */
    private boolean sMemberInEdit = false;

    private Context mContext;
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mData;
    /**
     * Used only for owner-name lookups in getCarOwnerDisplayName, so it can hold members that
     * mData does not show.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mSourceMember;
    private LayoutInflater inflater;

    public CircleMembersSearchListAdapter(String userId, String circleId, Context context, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> data,
                                          ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sourceMember, boolean isInEditMode) {
        mUserId = userId;
        mCircleId = circleId;
        sMemberInEdit = isInEditMode;
        mContext = context;
        mData = data;
        mSourceMember = sourceMember;
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces both lists and the edit flag at once, then notifyDataSetChanged makes the attached
     * list rebuild its rows through getView.
     */
    public void setArguments(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> data, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sourceMember, boolean isInEditMode) {
        mData = data;
        mSourceMember = sourceMember;
        sMemberInEdit = isInEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.circle_member_item, parent, false);
        }

        CircularImage mMemberAvatar = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView mMemberDeviceTypeEnterpriseView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        ImageView mDelMemberView = ViewHolder.get(convertView, R.id.del_member);
        TextView mNickNameView = ViewHolder.get(convertView, R.id.circle_member_nickname);
        TextView mNickNameExtView = ViewHolder.get(convertView, R.id.circle_member_nickname_ext);
        ViewUtils.visible(ViewHolder.get(convertView, R.id.list_line_long));

        // This relies on getCount having been non-zero, because when mData is null getItem yields
        // null and model.mtype would fail.
        GetGroupInfoAndMemberTask.ResJO.Member model = getItem(position);

        //show delete member button or not
        if (sMemberInEdit) {
            ViewUtils.visible(mDelMemberView);
        } else {
            ViewUtils.gone(mDelMemberView);
        }

        //  member type (2: car)
        if ("2".equals(model.mtype)) {
            //mem is a car
            mMemberAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            // The badge is hidden again in the else branch and in the person branch, so a recycled
            // car row never keeps a stale badge.
            if (CarInfo.isCarDeviceTypeEnterprise(model.dtype)) {
                ViewUtils.visible(mMemberDeviceTypeEnterpriseView);
            } else {
                ViewUtils.gone(mMemberDeviceTypeEnterpriseView);
            }

            ViewUtils.visible(mNickNameExtView);
            // The owner name is looked up twice, each time by a linear scan. A non-empty result
            // such as X becomes "（X）", and an empty result clears the text.
            mNickNameExtView.setText(MyTextUtils.isNotEmpty(getCarOwnerDisplayName(model.owner)) ? "（" + getCarOwnerDisplayName(model.owner) + "）" : "");
        } else {
            //mem is people
            mMemberAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ViewUtils.gone(mMemberDeviceTypeEnterpriseView);
            ViewUtils.gone(mNickNameExtView);
        }

        // The default drawable was set first in both branches, so a recycled row drops the
        // previous member's picture before displayAvatar runs.
        ImageLoaderHelper.displayAvatar(model.path, mMemberAvatar);
        mNickNameView.setText(model.getDisplayName());

        return convertView;
    }

    /**
     * Scans mSourceMember in order and returns the owner name of the first member whose mid equals
     * carId. It returns "" when the list is null or empty or when nothing matches. carId must be
     * non-null because equals is called on it.
     */
    public String getCarOwnerDisplayName(String carId) {
        String carOwnerDisplayName = "";
        if (mSourceMember != null && mSourceMember.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : mSourceMember) {
                if (carId.equals(member.mid)) {
                    carOwnerDisplayName = member.getCarOwnerName();
                    break;
                }
            }
        }
        return carOwnerDisplayName;
    }
}
