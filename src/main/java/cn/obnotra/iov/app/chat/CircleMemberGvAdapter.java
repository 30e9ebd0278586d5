/*
 * Adapter for a grid of circle members. Each cell shows an avatar and a name, and may show an
 * enterprise-device mark and a delete badge. Placeholder entries of type OtherMember show as add,
 * edit or blank cells. Taps are passed to one MyCallBack as the type PLUS, MINUS or EMPTY. Edit
 * mode only controls whether real members show the delete badge.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMemberGvAdapter extends BaseAdapter {

    /**
     * Private copy of the caller's list. Later changes to the caller's list do not show until
     * setData is called.
     */
    private ArrayList<Member> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater = null;
    private boolean isEditMode;//是否在编辑模式下

    /**
     * Receives cell taps. The whole-cell tap checks it for null, but the add and edit button taps
     * call it directly, so it must be set before those cells can be tapped.
     */
    private MyCallBack mMyCallBack;

    public CircleMemberGvAdapter(Context context, ArrayList<Member> dataList) {
        mContext = context;
        if (dataList != null) {
            mList.addAll(dataList);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Member getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled; a new one is inflated only when no view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_setting_gv_item, parent, false);
        }

        CircularImage headImg = (CircularImage) ViewHolder.get(convertView, R.id.user_head_icon);
        TextView circleFriendName = (TextView) ViewHolder.get(convertView, R.id.circle_friend_name);
        ImageView delBtn = (ImageView) ViewHolder.get(convertView, R.id.del_btn);
        ImageView carDeviceMark = (ImageView) ViewHolder.get(convertView, R.id.car_device_mark);


        // Every state a recycled cell may carry is reset first. A previous EMPTY placeholder left
        // the image and name invisible, and an add or edit cell left a click listener on the
        // avatar.
        ViewUtils.gone(carDeviceMark);
        headImg.setOnClickListener(null);
        headImg.setClickable(false);
        headImg.setVisibility(View.VISIBLE);
        circleFriendName.setVisibility(View.VISIBLE);

        final Member member = getItem(position);

        // Type "1" shows the remark, or the nickname when the remark is empty. Type "2" shows the
        // nickname, or the plate when the nickname is empty, and shows the device mark for
        // enterprise device types. Any other type keeps the recycled view's name text.
        if ("1".equals(member.mtype)) {
            circleFriendName.setText(TextUtils.isEmpty(member.remark) ? member.nickname : member.remark);
            headImg.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else if ("2".equals(member.mtype)) {
            circleFriendName.setText(TextUtils.isEmpty(member.nickname) ? member.plate : member.nickname);

            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(carDeviceMark);
            }
            headImg.setImageResource(R.drawable.icon_def_avatar_car);
        }

        // Placeholders are checked after the type branch, so their image, text and click handler
        // override whatever the mtype branch set.
        if (member instanceof OtherMember) {
            switch (((OtherMember) member).memberType) {
                case OtherMember.PLUS:
                    headImg.setImageResource(R.drawable.circle_setting_add_member_btn);
                    circleFriendName.setText(mContext.getString(R.string.friend_request_add));
                    circleFriendName.setVisibility(View.VISIBLE);
                    headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.PLUS);
                        }
                    });
                    break;

                case OtherMember.MINUS:
                    headImg.setImageResource(R.drawable.circle_setting_del_member_btn);
                    circleFriendName.setText(mContext.getString(R.string.main_tab_edit));
                    circleFriendName.setVisibility(View.VISIBLE);
                    headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.MINUS);
                        }
                    });
                    break;

                // A blank cell keeps its space in the grid but shows nothing, because INVISIBLE is
                // used instead of GONE.
                case OtherMember.EMPTY:
                    circleFriendName.setVisibility(View.INVISIBLE);
                    headImg.setVisibility(View.INVISIBLE);
                    delBtn.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        ImageLoaderHelper.displayAvatar(member.path, headImg);

        // The delete badge shows only in edit mode and only for real members; placeholders never
        // show it.
        if (!isEditMode) {
            delBtn.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            if (member instanceof OtherMember) {
                delBtn.setVisibility(View.GONE);
            }
        }

        // A tap anywhere on the cell reports EMPTY. Add and edit taps land on the avatar's own
        // listener instead, which reports PLUS or MINUS.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyCallBack != null) {
                    mMyCallBack.onItemClick(OtherMember.EMPTY);
                }
            }
        });

        return convertView;
    }


    public void addCallBack(MyCallBack cb) {
        mMyCallBack = cb;
    }

    /**
     * Replaces the whole list; null leaves it empty. The grid is then redrawn.
     */
    public void setData(ArrayList<Member> dataList) {
        mList.clear();
        if (dataList != null) {
            mList.addAll(dataList);
        }
        notifyDataSetChanged();
    }


    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Redraws nothing by itself. The new mode shows on the next getView pass, for example after
     * setData or notifyDataSetChanged.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Marker entries mixed into the member list. memberType chooses between the add (1), edit (2)
     * and blank (3) cells.
     */
    public static final class OtherMember extends Member {
        public static final int PLUS = 1;
        public static final int MINUS = 2;
        public static final int EMPTY = 3;

        public int memberType;
    }

    public interface MyCallBack {
        void onItemClick(int type);

        void onItemLongClick(int position);
    }
}
