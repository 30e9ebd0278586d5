/*
 * Supplies the rows of the circle member list. Each row shows an avatar and name, an owner name
 * and enterprise mark for cars, a short or long divider, and a delete button in edit mode. The
 * activity builds it once with the member list and the positions of each group's last row. Later
 * it swaps both through setDataList and switches edit mode through setArguments. The delete button
 * asks for confirmation, calls ChatWebService.delCircleMember, and on success reports back through
 * DropResult so the activity can prune and regroup the shared member list.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask.ReqBodyJO;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMembersListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied: it is the activity's member list, so the activity's removals
     * and sorting show here on the next refresh.
     */
    private ArrayList<ResJO.Member> sMembers;
    private LayoutInflater inflater;
    private String mUserId;
    private String mCircleId;
    private boolean mIsEdit = false;
    /**
     * Rows that are directly followed by a new section header. These rows and the final row get
     * the long divider. The positions are copied from the caller's list, so later changes there do
     * not reach this adapter.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    /**
     * Shown while a delete request runs and dismissed on every response path.
     */
    private BlockDialog mBlockDialog;
    private DropResult mDropResult;

    public CircleMembersListAdapter(Context context, String userId, String circleId, DropResult dropResult,
                                    ArrayList<Integer> sectionLastItemPositions,
                                    ArrayList<ResJO.Member> list) {
        mContext = context;
        sMembers = list;
        mUserId = userId;
        mCircleId = circleId;
        mDropResult = dropResult;
        // A null list is accepted and leaves no section ends.
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        inflater = LayoutInflater.from(mContext);
        mBlockDialog = new BlockDialog(mContext);
    }

    public void setDataList(ArrayList<ResJO.Member> list, ArrayList<Integer> sectionLastItemPositions) {
        sMembers = list;
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every visible row, so the delete buttons appear or disappear together.
     */
    public void setArguments(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sMembers == null ? 0 : sMembers.size();
    }

    @Override
    public ResJO.Member getItem(int position) {
        // Null only when there is no list, and then getCount is 0 and no row asks for an item.
        return sMembers == null ? null : sMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view whose visibility depends on the member is reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_member_item, parent, false);
        }

        CircularImage userAvatar = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView carTypeView = (ImageView) ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        ImageView delContact = (ImageView) ViewHolder.get(convertView, R.id.del_member);
        TextView userNickname = (TextView) ViewHolder.get(convertView, R.id.circle_member_nickname);
        TextView carOnwer = (TextView) ViewHolder.get(convertView, R.id.circle_member_nickname_ext);
        View listLineShort = ViewHolder.get(convertView, R.id.list_line_short);
        View listLineLong = ViewHolder.get(convertView, R.id.list_line_long);
        // Hiding these first keeps a recycled car row from leaving its owner label or mark on a
        // user row.
        ViewUtils.gone(delContact, carTypeView, carOnwer);

        ResJO.Member member = getItem(position);

        if (mIsEdit) {
            ViewUtils.visible(delContact);
        } else {
            ViewUtils.gone(delContact);
        }

        if ("2".equals(member.mtype)) {
            userAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(carTypeView);
            }
            ViewUtils.visible(carOnwer);
            // The owner name is shown in full-width parentheses, and only when a member with the
            // owner's id is in the list. getCarOwnerDisplayName scans the whole list, and it runs
            // twice per car row.
            carOnwer.setText(MyTextUtils.isNotEmpty(getCarOwnerDisplayName(member.owner))
                    ? "（" + getCarOwnerDisplayName(member.owner) + "）" : "");
        } else {
            userAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ViewUtils.gone(carTypeView, carOnwer);
        }
        ImageLoaderHelper.displayAvatar(member.path, userAvatar);

        userNickname.setText(member.getDisplayName());

        // Example: with section ends [1, 2] in a five-row list, rows 1, 2 and 4 get the long line,
        // and rows 0 and 3 get the short one.
        boolean isSectionList = mSectionLastItemPositions.contains(position);
        if (isSectionList || position == getCount() - 1) {
            ViewUtils.gone(listLineShort);
            ViewUtils.visible(listLineLong);
        } else {
            ViewUtils.gone(listLineLong);
            ViewUtils.visible(listLineShort);
        }

        // A new listener is built on each bind and captures this row's position, type and id, so a
        // recycled view never acts on the member it showed before.
        delContact.setOnClickListener(new DropClickListener(position, member.mtype, member.mid));
        return convertView;
    }

    /**
     * A linear search by member id that returns "" when the owner is absent or the list is empty.
     * ownerId.equals is called on it, so ownerId must not be null.
     */
    public String getCarOwnerDisplayName(String ownerId) {
        if (null != sMembers && sMembers.size() > 0) {
            for (ResJO.Member member : sMembers) {
                if (ownerId.equals(member.mid)) {
                    return member.getCarOwnerName();
                }
            }
        }
        return "";
    }


    private class DropClickListener implements View.OnClickListener {
        private int position;
        /**
         * Parsed from the member's type string; it stays 0 when the string is not a number.
         */
        private int typeMember;
        private String mid;

        public DropClickListener(int position, String mtype, String mid) {
            this.position = position;
            this.mid = mid;
            try {
                typeMember = Integer.parseInt(mtype);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // The current user cannot delete themself, so no dialog is shown and no request is
            // sent.
            if (mUserId.equals(mid)) {
                ToastUtils.show(mContext, mContext.getString(R.string.can_not_delete_self));
                return;
            }

            DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip),
                    mContext.getString(R.string.ensure_delete_circle_member),
                    mContext.getString(R.string.confirm),
                    mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button sends the request; the dialog is closed
                            // either way.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mBlockDialog.show();
                                ChatWebService.getInstance().delCircleMember(
                                        true,
                                        mCircleId,
                                        DropClickListener.this.mid,
                                        typeMember,
                                        new MyAppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO>() {

                                            @Override
                                            public boolean acceptResp() {
                                                // The adapter's context must be a BaseActivity.
                                                // Responses that arrive after it is destroyed are
                                                // refused.
                                                return !((BaseActivity)mContext).isDestroyedCompat();
                                            }

                                            @Override
                                            public void onSuccess(QueryParams qp, ReqBodyJO rb, AppServerResJO res) {
                                                mBlockDialog.dismiss();
                                                // The activity then removes the member and regroups,
                                                // and on that path it refreshes this adapter through
                                                // setDataList.
                                                mDropResult.success(position, typeMember, mid);
                                            }

                                            @Override
                                            public void onFailure(QueryParams qp, ReqBodyJO rb, AppServerResJO res) {
                                                mBlockDialog.dismiss();
                                                ToastUtils.showFailure(mContext, res);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                mBlockDialog.dismiss();
                                                ToastUtils.showError(mContext);
                                            }
                                        });
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Implemented by the activity to learn which id was deleted. The position and type come from
     * the clicked row.
     */
    public interface DropResult {
        void success(int position, int mtype, String mid);
    }
}
