/*
 * Draws one row of the add-car list and reports taps on it. setView fills in the avatar, name and
 * enterprise badge. It uses position against index to decide whether the row can be tapped, and it
 * picks the check image from contactStatus. Taps on selectable rows go to the OnCheckListener
 * passed in by the adapter.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AddGroupCarHolder extends RecyclerView.ViewHolder {

    /**
     * Divider line shown above the first row that cannot be selected.
     */
    @BindView(R.id.list_top_line_long) RelativeLayout mTopLineView;
    @BindView(R.id.common_car_device_type_enterprise) ImageView mPublicCarIcon;
    @BindView(R.id.switch_group_car_icon) ImageView mSwitchGroupCarIcon;
    @BindView(R.id.add_car_hint_tv) TextView mAddHintView;
    @BindView(R.id.add_car_list_item) LinearLayout mItemView;
    @BindView(R.id.common_car_avatar) CircularImage mCarAvatar;
    @BindView(R.id.car_plate_num) TextView mCarName;

    /**
     * Listener supplied by the adapter, shared by every row.
     */
    private OnCheckListener mCheckListener;

    public AddGroupCarHolder(View cellView, OnCheckListener checkListener) {
        super(cellView);
        ButterKnife.bind(this,cellView);
        mCheckListener = checkListener;
    }

    public void setView(final PeldenoContactForAddMember groupCarInfo, int index, final int position) {
        if (groupCarInfo != null ) {
            ImageLoaderHelper.displayAvatar(groupCarInfo.avatarPath,mCarAvatar);
            mCarName.setText(groupCarInfo.getContactListDisplayName());

            // carInfo is dereferenced without a null check, so every row needs it set.
            if (groupCarInfo.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mPublicCarIcon);
            }else {
                ViewUtils.gone(mPublicCarIcon);
            }

            // Rows before index can be selected; rows from index onward show the hint text and are
            // not clickable.
            if (position < index) {//可以添加到俱乐部的车
                ViewUtils.visible(mSwitchGroupCarIcon);
                ViewUtils.gone(mAddHintView);
                mItemView.setClickable(true);
                // The listener captures this row's car and position; it is set again each time the
                // row is bound, so a recycled holder reports its current row.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCheckListener.OnChecked(groupCarInfo.contactId,position);
                    }
                });
            } else {
                ViewUtils.visible(mAddHintView);
                ViewUtils.gone(mSwitchGroupCarIcon);
                mItemView.setClickable(false);
            }
            // Example: with index 2, only row 2 shows the divider. With index 0 no row shows it,
            // because no selectable rows come before it.
            if ( index > 0 && position == index ) {
                ViewUtils.visible(mTopLineView);
            } else {
                ViewUtils.gone(mTopLineView);
            }
            // Only status "3" shows the checked image; any other status shows the unchecked one.
            if ("3".equals(groupCarInfo.contactStatus)) {
                mSwitchGroupCarIcon.setImageResource(R.drawable.single_checked_normal);
            } else {
                mSwitchGroupCarIcon.setImageResource(R.drawable.multiple_no_check_normal);
            }
            }
    }

    /**
     * Called with the tapped row's contact id and adapter position.
     */
    public interface OnCheckListener {
        void OnChecked(String cid, int position);
    }

}
