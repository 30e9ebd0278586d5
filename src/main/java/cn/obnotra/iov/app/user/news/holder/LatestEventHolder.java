/*
 * Binds one event row of a RecyclerView list. The constructor looks up the row's views once,
 * registers the holder as the row's click listener and reads the saved location. bindData fills
 * the header from the poster's user info and rebuilds the embedded event card. A row click goes to
 * the RecyclerItemClickListener with the position stored by the latest bindData call, so a bind
 * must happen before clicks carry a meaningful position. Avatar and name taps instead open the
 * poster's user page through TopicDataUtil.
 */
package cn.obnotra.iov.app.user.news.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

public class LatestEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private RecyclerItemClickListener mListener = null;
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    /**
     * Adapter position from the most recent bindData; onClick reports this value, so it is only as
     * fresh as the last bind.
     */
    private int position;

    public LinearLayout  mRootLayout;
    private RelativeLayout mActivityLayout;
    private final TextView mEventState;
    private ImageView mAvatarTv;
    private ImageView mUserSex;
    private final TextView mUserNameTv;
    private final LinearLayout mCarLayout;
    private ImageView mVipImg;
    private ImageView mGradesImg;

    /**
     * Built once from the saved location when the holder is created; stays null when no location
     * has been stored.
     */
    private PeldenoMapLatLng mPeldenoLatLng;

    public LatestEventHolder(View itemView, BaseActivity context, LayoutInflater inflater, RecyclerItemClickListener
            listener) {
        super(itemView);
        mContext = context;
        mListener = listener;
        mInflater = inflater;

        mActivityLayout  = (RelativeLayout) itemView.findViewById(R.id.activity_layout);
        mRootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        mEventState = (TextView) itemView.findViewById(R.id.id_item_event_state);
        mAvatarTv = (ImageView) itemView.findViewById(R.id.topic_avatar);
        mUserSex = (ImageView) itemView.findViewById(R.id.sex);
        mUserNameTv = (TextView) itemView.findViewById(R.id.name);
        mCarLayout = (LinearLayout) itemView.findViewById(R.id.car_layout);
        mVipImg = (ImageView) itemView.findViewById(R.id.identification);
        mGradesImg = (ImageView) itemView.findViewById(R.id.grades_img);

        // The whole row view sends its taps to onClick, while the avatar and name views get their
        // own listeners in bindData.
        itemView.setOnClickListener(this);

        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mContext);
        if (locationData != null) {
            mPeldenoLatLng = new PeldenoMapLatLng(locationData.lat, locationData.lng);
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener makes row taps do nothing.
        if (null != mListener) {
            mListener.onRecyclerItemClick(this.position);
        }
    }

    public void bindData(final ActivityResJo activityResJo, final UserInfoCommonResJo userInfo, int
            position){
        this.position = position;

        // An empty or null character hides the badge and clears its text, so a recycled row never
        // shows the previous event's badge.
        if (!TextUtils.isEmpty(activityResJo.character)) {
            mEventState.setVisibility(View.VISIBLE);
            mEventState.setText(activityResJo.character);
        }else {
            mEventState.setVisibility(View.GONE);
            mEventState.setText("");
        }

        // Reset to the default avatar before any loading, so a recycled row does not keep the last
        // user's picture and a row without user info still shows a placeholder.
        mAvatarTv.setImageResource(R.drawable.icon_def_ring_avatar_user);
        if (userInfo != null) {
            ImageLoaderHelper.displayAvatar(userInfo.path, mAvatarTv);
            mUserNameTv.setText(userInfo.nickname);
            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(userInfo.lv, true, mContext));
            // Only a sex value of 1 picks the first icon; 0 and every other number get the second
            // one.
            if (userInfo.sex == 1){
                mUserSex.setImageResource(R.drawable.icon_sex_man_28);
            }else {
                mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
            }
            // vip is compared as a string, so only exactly "1" shows the badge; a null vip just
            // hides it because the literal is the receiver.
            if ("1".equals(userInfo.vip)) {
                ViewUtils.visible(mVipImg);
            } else {
                ViewUtils.gone(mVipImg);
            }
            TopicDataUtil.addCarLayout(mContext, userInfo.cars, mCarLayout);
            // New listeners replace the ones from the previous bind, so a tap always opens the
            // user bound last; avatar and name lead to the same page.
            mAvatarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDataUtil.setUserInfoNav(mContext, userInfo.uid, userInfo.nickname);
                }
            });
            mUserNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDataUtil.setUserInfoNav(mContext, userInfo.uid, userInfo.nickname);
                }
            });
        }else {
            // Without user info only the sex icon is set, using the second drawable.
            mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
        }

        // Emptied first because a fresh card is added on every bind; without it a recycled row
        // would stack one card per bind.
        mActivityLayout.removeAllViews();
        // A new card view and ActivityHolder are created on each bind. The view is inflated
        // without a parent and then attached to mActivityLayout, and showIssueTime and hideTag are
        // applied after its bindData.
        View activityView = mInflater.inflate(R.layout.life_item_activity, null, false);
        ActivityHolder mActivityHolder = new ActivityHolder(activityView, true, false);
        mActivityHolder.bindData(activityResJo);
        mActivityHolder.showIssueTime();
        mActivityHolder.hideTag();
        mActivityLayout.addView(mActivityHolder.itemView);
    }
}
