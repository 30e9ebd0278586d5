/*
 * Binds the current user's header row in the car-owner list. It fills in the avatar, nickname, sex
 * icon, signature, VIP badge, level icon and up to five cars from the local database. Clicks on
 * the row or on the incomplete-profile banner open that user's home page. The banner shows when
 * profile completeness is below 70 and it has not been dismissed. Dismissal is stored in a flag on
 * the shared CarlooperDataUtil instance, which CarloopersFragment also reads when sizing its empty
 * view. showBottomLine picks which divider is visible.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class VHForCarUserInfo extends RecyclerView.ViewHolder {

    @BindView(R.id.id_avatar)
    CircularImage avatar;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.signature)
    TextView signature;

    @BindView(R.id.sex)
    ImageView sexImg;

    @BindView(R.id.grades_img)
    ImageView mGradesImg;

    @BindView(R.id.icon_v)
    ImageView vipImg;

    @BindView(R.id.car_layout)
    LinearLayout carsLayout;

    @BindView(R.id.user_info_layout)
    RelativeLayout userLayout;

    @BindView(R.id.user_incomplete_layout)
    RelativeLayout userIncompleteLayout;

    @BindView(R.id.id_close_layout)
    RelativeLayout closeBtn;

    @BindView(R.id.incomplete_percent_tv)
    TextView showMsgTv;

    @BindView(R.id.long_line)
    View longLine;

    @BindView(R.id.long_broad_line)
    View longBroadLine;

    /**
     * Must be a BaseActivity, because both click handlers cast it to one to get the page info.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public VHForCarUserInfo(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        // Clears any cars in the inflated layout so that only bound cars appear.
        carsLayout.removeAllViews();
        mInflater = LayoutInflater.from(context);
    }

    public void bindData(final UserInfo info) {
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getAvatarPath())) {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(info.getAvatarPath(), avatar);
        }
        // An empty nickname is shown as a single full-width space rather than as an empty string.
        nameTv.setText(MyTextUtils.isEmpty(info.getNickname()) ? "　" : info.getNickname());

        // The icon is made visible first because a reused holder may have hidden it on an earlier
        // bind. Sex 1 uses the man icon, 2 the woman icon, and any other value hides it.
        ViewUtils.visible(sexImg);
        if (info.getSex() == 1) {
            sexImg.setImageResource(R.drawable.icon_sex_man_28);
        } else if (info.getSex() == 2) {
            sexImg.setImageResource(R.drawable.icon_sex_woman_28);
        } else {
            ViewUtils.gone(sexImg);
        }
        if (!TextUtils.isEmpty(info.getSignature())) {
            ViewUtils.visible(signature);
            signature.setText(info.getSignature());
        } else {
            ViewUtils.gone(signature);
        }
        // The badge is hidden for null or "0"; any other string shows it.
        if ("0".equals(info.vip) || info.vip == null) {
            ViewUtils.gone(vipImg);
        } else {
            ViewUtils.visible(vipImg);
        }
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.mLvNum, true, mContext));

        // The holder is reused across binds, so old car rows are removed here or they would pile
        // up.
        carsLayout.removeAllViews();

        ArrayList<CarInfo> list = DbHelperCarInfo.getMyCarList(info.getUserId());
        if (list == null || list.isEmpty()) {
            ViewUtils.gone(carsLayout);
        } else {
            ViewUtils.visible(carsLayout);
            // 最多显示5辆车
            int carLimit = 0;
            // Caps the rows shown: 8 cars gives 5 rows, and 3 cars gives 3.
            if (list.size() > 5) {
                carLimit = 5;
            } else {
                carLimit = list.size();
            }

            for (int i = 0; i < carLimit; i++) {
                View contentView = mInflater.inflate(R.layout.topics_item_car_layout, null);

                AdjustBoundsImageGrayView carAvatar = (AdjustBoundsImageGrayView) contentView.findViewById(R.id.car_avatar);
                TextView carName = (TextView) contentView.findViewById(R.id.car_name);
                ImageView carCertifyCreateV = (ImageView) contentView.findViewById(R.id.car_certify_create_v);
                CarInfo thisCarInfo = list.get(i);

                // The default car image is set before displayCarModel is given the car's path and
                // the grey flag.
                carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
                // 未绑定设备的车显示置灰效果
                ImageLoaderHelper.displayCarModel(thisCarInfo.avatarPath, carAvatar, !thisCarInfo.isCarDeviceBound());

                carName.setText(thisCarInfo.getDisplayName());
                // Only verify status 2 shows the certification icon.
                carCertifyCreateV.setVisibility(thisCarInfo.getCarVerifyStatus() == 2 ? View.VISIBLE : View.GONE);

                carsLayout.addView(contentView);
            }
        }

        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if mContext is not a BaseActivity.
                ActivityNav.user().startFriendHomeNotFromPublic(mContext,
                        info.getUserId(),
                        info.getNickname(),
                        ((BaseActivity) mContext).getPageInfo(), -1);
            }
        });

        showIncompleteUserLayout(info);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.gone(userIncompleteLayout);
                // The flag lives on the shared singleton, so later binds and the fragment's
                // empty-view height both treat the banner as hidden.
                CarlooperDataUtil.getInstance().isNeedHideUserInfo = true;
            }
        });
        userIncompleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.user().startFriendHomeNotFromPublic(mContext,
                        info.getUserId(),
                        info.getNickname(),
                        ((BaseActivity) mContext).getPageInfo(), -1);
            }
        });
    }

    /**
     * Shows the missing share of the profile. For ratio 55, 100 - ratio is computed before "%" is
     * joined, giving "45%", which is then formatted into the banner string.
     */
    private void showIncompleteUserLayout(UserInfo info) {
        int ratio = UserInfoUtils.getFullRatio(info);
        if (ratio < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
            ViewUtils.visible(userIncompleteLayout);
            String text = 100 - ratio + "%";
            showMsgTv.setText(mContext.getResources().getString(R.string.userinfo_incomplete_percent, text));
        } else {
            ViewUtils.gone(userIncompleteLayout);
        }
    }

    /**
     * LONG shows only the plain line and LONG_BROAD only the broad one. Any other value leaves
     * both lines as they were.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}
