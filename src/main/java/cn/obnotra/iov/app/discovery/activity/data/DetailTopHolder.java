/*
 * Fills the header row of an activity detail list from an ActivityEntity: title, organizer, time,
 * address with distance, price, an "ended" badge and up to three action buttons. bindData stores
 * the entity in mData and must run before any click handler, because every handler reads mData. It
 * ends by calling changeActivityState, which maps the entity's flags to one of three button
 * states. That state is also written into mOperBtn3's tag, which operation3 reads back to choose
 * between starting an apply check and opening the share dialog. The hosting Activity must be an
 * ActivityDetailsActivity, because report and lookMap cast it to get page info.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * 实现了活动信息，分享，未参加报名
 */
public class DetailTopHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_activity_name)
    TextView mActivityNameTv;
    @BindView(R.id.tv_activity_organizer)
    TextView mActivitySponsorTv;
    @BindView(R.id.tv_activity_time)
    TextView mActivityTimeTv;
    @BindView(R.id.iv_address_icon)
    ImageView mActivityAddrIv;
    @BindView(R.id.tv_activity_addr)
    TextView mActivityAddrTv;
    @BindView(R.id.tv_activity_status)
    TextView mActivityStatusTv;
    @BindView(R.id.tv_look_map)
    TextView mLookMapTv;
    @BindView(R.id.oper_btn1)
    Button mOperBtn1;
    @BindView(R.id.oper_btn2)
    Button mOperBtn2;
    @BindView(R.id.oper_btn3)
    Button mOperBtn3;
    @BindView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv; // 已结束和报名满员时显示
    @BindView(R.id.operation_layout)
    LinearLayout mOperationLayout;

    private Activity mActivity;
    /**
     * The last entity passed to bindData; it stays null until bindData gets a non-null entity, and
     * every click handler depends on it.
     */
    ActivityEntity mData;
    private ActivityShareMessage message;
    /**
     * 30dp converted to pixels, for example 60px on a density-2 screen; it becomes the button
     * row's top margin when a price is shown.
     */
    private int mTopMargin;

    public DetailTopHolder(Activity context, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mActivity = context;
        // Tag 0 matches neither branch in operation3, so a tap on this button before bindData does
        // nothing.
        mOperBtn3.setTag(0);
        mTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics());
    }

    public void bindData(ActivityEntity entity) {
        // A null entity returns early and leaves the previous binding on screen.
        if (entity == null) return;
        mData = entity;
        mActivityNameTv.setText(mData.title); // 活动名称
        // The name falls back from nickname to remark to mobile, taking the first that is not
        // empty; organizer itself must be non-null here.
        String organizerName = TextUtils.isEmpty(mData.organizer.nickname) ?
                (TextUtils.isEmpty(mData.organizer.remark) ?
                        mData.organizer.mobile : mData.organizer.remark) : mData.organizer.nickname;
        mActivitySponsorTv.setText(organizerName + "(" + "组织人" + ")"); // 组织人
        mActivityTimeTv.setText(MyDateUtils.toActivityTime(mData.stime, mData.etime)); // 活动时间

        if (!MyTextUtils.isBlank(entity.addr)) {
            ViewUtils.visible(mActivityAddrIv, mActivityAddrTv, mLookMapTv); // 活动地址(与地址相关的属性全部显示)
            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on
            // afterwards.
            mLookMapTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mLookMapTv.getPaint().setAntiAlias(true);
            double distance = PeldenoMapUtils.getDistance(mActivity, mData.lat, mData.lng); // 地址后显示距离
            String address = entity.addr;
            // The suffix depends on distance in metres: 320 gives " (<500m)", 750.9 is truncated
            // to " (750m)", and 1234 gives " (1.2km)" through %.1f.
            if (distance >= 0 && distance < 500) {
                mActivityAddrTv.setText(TextUtils.concat(address, " (<500m)").toString());
            } else if (distance >= 500 && distance < 1000) {
                mActivityAddrTv.setText(TextUtils.concat(address, " (" + ((int) distance) + "m)").toString());
            } else if (distance >= 1000) {
                mActivityAddrTv.setText(TextUtils.concat(address, " (" + String.format("%.1f", (distance / 1000)) + "km)").toString());
            } else {
                // A negative distance shows the bare address with no suffix.
                mActivityAddrTv.setText(address);
            }
        } else {
            ViewUtils.gone(mActivityAddrIv);
            ViewUtils.gone(mActivityAddrTv);
            // The map link is made invisible rather than gone, so it still takes up its space in
            // the layout.
            ViewUtils.invisible(mLookMapTv);
        }


        // Both bounds use two decimals, so lcost 10 and ucost 30 give "￥10.00-30.00" plus the
        // per-person suffix.
        String lowPrice = String.format("%.2f", mData.lcost);
        String upPrice = String.format("%.2f", mData.ucost);

        // The existing params are changed in place and then set again at the end, so the new top
        // margin takes effect.
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mOperationLayout.getLayoutParams());
        //金额状态
        if (mData.lcost == 0.0 && mData.ucost == 0.0) {
            //都等于0，则免费
            mActivityStatusTv.setText(mActivity.getString(R.string.common_text_free));
            layoutParams.topMargin = 0;
        } else if (mData.lcost == mData.ucost) {
            //等于则显示ucost
            mActivityStatusTv.setText("￥" + upPrice + mActivity.getString(R.string.common_text_yuan_people));
            layoutParams.topMargin = mTopMargin;
        } else {
            //否则显示-范围
            mActivityStatusTv.setText("￥" + lowPrice + "-" + upPrice + mActivity.getString(R.string.common_text_yuan_people));
            layoutParams.topMargin = mTopMargin;
        }
        mOperationLayout.setLayoutParams(layoutParams);


        // 报名是否结束
        ViewUtils.gone(mOverIv);
        // The badge is hidden first so a recycled holder drops the old one. actst 3 wins over
        // applyended, so an ended activity always shows the "activity over" image.
        if (mData.actst == 3) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_activity_is_over_small);
        } else if (mData.applyended == 1) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_apply_is_over_small);
        }
        changeActivityState();
    }

    /**
     * 根据状态改变按钮显示
     */
    private void changeActivityState() {
        // Same precedence as the badge. Both "activity ended" and "applications closed" map to
        // state 3, which hides the apply, invite and pay buttons.
        if (mData.actst == 3) {
            setActivityStatusFont(3); // 结束
        } else if (mData.applyended == 1) {
            setActivityStatusFont(3); // 报名结束
        } else if (mData.applied == 0) {
            setActivityStatusFont(1); // 未参加报名
        } else {
            setActivityStatusFont(2); // 已参加报名，且未结束
        }
    }

    /**
     * 根据活动状态切换按钮显示
     */
    private void setActivityStatusFont(int status) {
        // Both buttons are hidden first, and each case shows only the ones it needs, so a rebind
        // never keeps a button from the previous state.
        ViewUtils.gone(mOperBtn3, mOperBtn2);
        switch (status) {
            case 1: // 获取报名资格
                ViewUtils.visible(mOperBtn3);
                // operation3 reads this tag to choose between the apply check and sharing.
                mOperBtn3.setTag(1);
                mOperBtn3.setText(R.string.apply_activity);
                break;
            case 2: // 邀请好友
                ViewUtils.visible(mOperBtn3);
                mOperBtn3.setTag(2);
                mOperBtn3.setText(R.string.call_friend);
                // The pay button appears only for users who have applied, and only when onlinepaid
                // is 1.
                if (mData.onlinepaid == 1) {
                    ViewUtils.visible(mOperBtn2);
                    mOperBtn2.setText(R.string.payment_immediately);
                }
                break;
            case 3: // 活动或报名结束
                ViewUtils.gone(mOperBtn3, mOperBtn2);
                break;
            default:
                break;
        }
        // 如果活动群组ID存在，则显示”参与讨论”，否则隐藏按钮
        if (MyTextUtils.isBlank(mData.gid)) {
            // The discussion button depends only on gid, not on status, so it can stay visible for
            // an ended activity.
            ViewUtils.gone(mOperBtn1);
        } else {
            ViewUtils.visible(mOperBtn1);
        }
    }

    /**
     * 举报活动
     */
    @OnClick(R.id.iv_report)
    void report() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "051811");
        // The report screen gets type "1", the activity id and the host's page info; the cast
        // needs an ActivityDetailsActivity host.
        ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(mActivity, "1", String.valueOf(mData.actid), ((ActivityDetailsActivity) mActivity).getPageInfo());
    }

    /**
     * 查看地图
     */
    @OnClick(R.id.tv_look_map)
    void lookMap() {
        // Opens a map at the activity's lat/lng, titled with the location string.
        ActivityNav.chat().startMapLocation(mActivity, mActivity.getResources().getString(R.string.activity_location), mData.lat, mData.lng, 20, ((ActivityDetailsActivity) mActivity).getPageInfo());
    }

    /**
     * 参与讨论
     */
    @OnClick(R.id.oper_btn1)
    void operation1() {
        // This ad event is logged before the gid check, so it fires even when gid is blank,
        // recording "null" for a null gid.
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3032", String.valueOf(mData.gid));
        if (MyTextUtils.isNotBlank(mData.gid)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051011");
            // ismem 0 sends a join request, 1 opens the group chat directly, and any other value
            // shows an error toast.
            if (mData.ismem == 0) {
                // 加群
                GroupWebService.getInstance().joinGroup(mData.gid, new JoinGroupCallBack(mActivity, mData.gid));
            } else if (mData.ismem == 1) {
                // 进入群
                ActivityNav.chat().startCircleChat(mActivity, mData.gid, "6", null);
            } else {
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.group_join_alias_error));
            }
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.group_info_get_fail)); // 假如gid缺失
        }
    }

    /**
     * 立即付款
     */
    @OnClick(R.id.oper_btn2)
    void operation2() {
        // merchandiseid is opened as a page URL; when it is blank the user sees a retry toast
        // instead.
        if (MyTextUtils.isNotBlank(mData.merchandiseid)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "051311");
            PeldenoDataUtils.openUrl(mActivity, mData.merchandiseid, "jump_mode_normal");
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.common_text_get_fail_try));
        }
    }

    /**
     * 获取报名资格或分享
     */
    @OnClick(R.id.oper_btn3)
    void operation3() {
        // The tag is always an Integer, set in the constructor or in setActivityStatusFont, so
        // this unboxing never sees null.
        int operationFlag = (Integer) mOperBtn3.getTag();
        if (operationFlag == 1) {
            getApplyQualification();
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3031", String.valueOf(mData.actid));
        } else if (operationFlag == 2) {
            StatisticsUtils.onEvent(mActivity, "find_activity_share");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051111");
            // 数据埋点-分享
            ActivityShareMessage.ActivityTypeEnum maType = null;
            // acttype 1, 2 and 3 map to offline, custom and online intro types; any other value
            // leaves maType null.
            if (mData.acttype == 1) {
                maType = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
            } else if (mData.acttype == 2) {
                maType = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
            } else if (mData.acttype == 3) {
                maType = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
            }
            // actid is passed as the share message's first and last arguments; the message is kept
            // in a field until the next share.
            message = new ActivityShareMessage(String.valueOf(mData.actid),
                    mData.title, mData.pic, mData.addr, mData.stime, mData.etime, maType, String.valueOf(mData.actid));
            ActivityShareListener listener = new ActivityShareListener(mActivity, message);
            ShareUtils.showSharePlatformDialog(mActivity, 200, listener,null,null);
        }
    }

    /**
     * 获取报名资格
     */
    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");
        // Sends an applicability request for this activity; ApplyCheckCallBack receives the id and
        // acttype to handle the reply.
        DiscoveryWebService.getInstance().getActivityApplicable(true, mData.actid, new ApplyCheckCallBack(mActivity, mData.actid, mData.acttype, 16));
    }

}
