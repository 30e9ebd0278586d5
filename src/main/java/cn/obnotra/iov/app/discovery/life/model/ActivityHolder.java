/*
 * Displays one activity card in a RecyclerView row and handles its clicks. The constructor binds
 * the view fields through ButterKnife and sets up a horizontal avatar strip and a row click
 * listener. bindData, or bindForSearch for search results, fills the views from an ActivityResJo
 * and stores the activity id and type. The click handlers read those stored values to open the
 * intro or details screen, or to send a like or unlike request. The context is cast to
 * BaseActivity to get page info, so the holder must be inflated with a BaseActivity context.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.SignedUserAvatorAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private Resources res;
    /**
     * Set by bindData or bindForSearch and read at click time, so a recycled row always acts on
     * the activity it was last bound to. Both are 0 before the first bind.
     */
    private long mActivityId;
    private int mActivityType;
    @BindView(R.id.activity_cover_iv)
    RoundedImageView mActivityCoverIv;
    @BindView(R.id.activity_tag_tv)
    TextView mActivityTagTv;
    @BindView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @BindView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @BindView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @BindView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @BindView(R.id.applied_number_tv)
    TextView mAppliedNumberTv;
    @BindView(R.id.applied_user_avators_view)
    RecyclerView mAppliedUserAvatarsView;
    @BindView(R.id.applied_layout)
    RelativeLayout mAppliedLayout;
    @BindView(R.id.browse_number_tv)
    TextView mBrowseNumberTv;
    @BindView(R.id.comment_number_tv)
    TextView mCommentNumberTv;
    @BindView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;
    @BindView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;
    @BindView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumberTv;
    @BindView(R.id.life_item_records_layout)
    RelativeLayout mRecordsLayout;
    @BindView(R.id.top_divider_line)
    View topDividerLine;
    @BindView(R.id.activity_bottom_space)
    View bottomSpace;
    @BindView(R.id.issue_time_tv)
    TextView mIssueTimeTv;
    @BindView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv;
    @BindView(R.id.tv_activity_type)
    TextView typeTv;

    /**
     * The row click, comment click and like click each compare this with 100. The default 0
     * records no ad events.
     */
    private int mCurrentAct;//如果是当前活动来自动态广告 则添加广告统计

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * Keeps the top divider and leaves typeTv at its layout visibility.
     */
    public ActivityHolder(View itemView) {
        this(itemView, false, false);
    }

    /**
     * init must run first, because the divider and type views are null until ButterKnife binds
     * them.
     */
    public ActivityHolder(View itemView, boolean hideDivider, boolean showType) {
        super(itemView);
        init(itemView);
        if (hideDivider) {
            ViewUtils.gone(topDividerLine);
        }
        if (showType) {
            ViewUtils.visible(typeTv);
        }
    }

    private void init(View itemView) {
        ButterKnife.bind(this, itemView);

        mContext = itemView.getContext();
        res = mContext.getResources();

        // Horizontal and not reversed, so avatars run left to right in list order.
        mAppliedUserAvatarsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAppliedUserAvatarsView.setHasFixedSize(true);
        mAppliedUserAvatarsView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));

        // Reads mActivityId and mActivityType when clicked, not when attached, so one listener
        // serves every rebind of this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null) {
                    return;
                }
                if (mCurrentAct == 100) {
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3027", String.valueOf(mActivityId));
                }
                // The cast throws ClassCastException if the row was inflated outside a
                // BaseActivity.
                mContext.startActivity(ActivityIntroActivity.newIntent(mContext,
                        mActivityId, mActivityType, ((BaseActivity) mContext).getPageInfo()));
            }
        });
    }

    public void bindData(ActivityResJo activity) {
        bindData(activity, false);
    }

    /**
     * The type label is filled only when typeTv is already visible and showType is true; otherwise
     * it is hidden. Once hidden, it stays hidden on later binds, because the visibility check then
     * fails. For example, constructing with showType true, then calling bindData(a, false), then
     * bindData(b, true) leaves the label gone.
     */
    public void bindData(ActivityResJo activity, boolean showType) {
        if (activity == null) {
            return;
        }

        mActivityId = activity.actid;
        mActivityType = activity.acttype;
        if (typeTv.getVisibility() == View.VISIBLE && showType) {
            switch (activity.type) {
                case 1:
                    typeTv.setText(res.getString(R.string.my_organized_activity));
                    break;
                case 2:
                    typeTv.setText(res.getString(R.string.my_join_activity));
                    break;
                case 3:
                    typeTv.setText(res.getString(R.string.my_history_activity));
                    break;
            }
        } else {
            ViewUtils.gone(typeTv);
        }

        ImageLoaderHelper.displayImage(activity.pic, mActivityCoverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);

        mActivityTitleTv.setText(activity.title);

        mActivityTimeTv.setText(res.getString(R.string.activity_time,
                MyDateUtils.toActivityTime(activity.stime, activity.etime)));

        if (MyTextUtils.isNotBlank(activity.addr)) {
            ViewUtils.visible(mActivityAddrTv);
            mActivityAddrTv.setText(res.getString(R.string.activity_address, activity.addr));
        } else {
            ViewUtils.gone(mActivityAddrTv);
        }

        mActivityParticipantsTv.setText(res.getString(R.string.activity_applied,
                activity.applycnt));

        List<PhotoResJo> friendPhotoList = activity.friends;
        // A null or empty friends list hides the whole applied block, so no avatar adapter is
        // created.
        if (friendPhotoList == null || friendPhotoList.isEmpty()) {
            ViewUtils.gone(mAppliedLayout);
        } else {
            ViewUtils.visible(mAppliedLayout);

            List<String> avatorList = new ArrayList<>();
            // At most five avatars are shown. With 7 friends, the first 5 paths are used.
            final int limit = Math.min(friendPhotoList.size(), 5);
            for (int i = 0; i < limit; i++) {
                avatorList.add(friendPhotoList.get(i).path);
            }

            // The full count is used, not the capped one. With 7 friends the text gets the
            // activity_holder_deng word and the number 7. With 5 friends the prefix is empty and
            // all 5 avatars are shown.
            int friendsCount = friendPhotoList.size();
            mAppliedNumberTv.setText(res.getString(R.string.activity_friends_applied,
                    friendsCount < 6 ? "" : res.getString(R.string.activity_holder_deng),
                    friendsCount));
            // A new adapter is set on every bind, which replaces whatever a recycled row showed
            // before.
            SignedUserAvatorAdapter adapter = new SignedUserAvatorAdapter(mContext, avatorList);
            mAppliedUserAvatarsView.setAdapter(adapter);
        }

        mBrowseNumberTv.setText(String.format(res.getString(R.string.browsing_number),
                activity.vnum));

        mThumbUpNumberTv.setText(String.valueOf(activity.znum));

        mCommentNumberTv.setText(String.valueOf(activity.rnum));

        // thumbUp later casts this tag to Integer to decide between like and unlike, so it must
        // stay an int value.
        mThumbUpIv.setTag(activity.iszan);
        mThumbUpIv.setImageResource(
                activity.iszan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);

        mIssueTimeTv.setText(MyDateUtils.toActivityIssueTime(activity.ptime));

        // Hidden first so a recycled row drops any earlier badge. applyended 2 shows
        // ic_activity_is_over, 1 shows ic_apply_is_over, and any other value leaves no badge.
        ViewUtils.gone(mOverIv);
        if (activity.applyended == 2) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_activity_is_over);
        } else if (activity.applyended == 1) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_apply_is_over);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void bindForSearch(@NonNull String key, ActivityResJo activity) {
        if (activity == null) {
            return;
        }
        mActivityId = activity.actid;
        mActivityType = activity.acttype;

        ViewUtils.gone(mRecordsLayout, mActivityTagTv, bottomSpace, topDividerLine);

        ImageLoaderHelper.displayImage(activity.pic, mActivityCoverIv,
                ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);

        mActivityTimeTv.setText(mContext.getResources().getString(R.string.activity_time,
                MyDateUtils.toActivityTime(activity.stime, activity.etime)));

        if (MyTextUtils.isNotBlank(activity.addr)) {
            ViewUtils.visible(mActivityAddrTv);
            mActivityAddrTv.setText(
                    mContext.getResources().getString(R.string.activity_address, activity.addr));
        } else {
            ViewUtils.gone(mActivityAddrTv);
        }

        mActivityParticipantsTv.setText(
                mContext.getResources().getString(R.string.activity_applied,
                        activity.applycnt));
        // The title text comes only from this call; mActivityTitleTv is not set separately here.
        SearchUtil.hightLightServerMarch(mActivityTitleTv, activity.title, activity.match);

        ViewUtils.gone(mOverIv);
        if (activity.applyended == 2) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_activity_is_over);
        } else if (activity.applyended == 1) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_apply_is_over);
        }
    }

    @OnClick(R.id.activity_tag_tv)
    void showActivitiesList() {
        if (mContext == null) {
            return;
        }
        mContext.startActivity(ActivitiesActivity.newIntent(mContext,
                ((BaseActivity) mContext).getPageInfo()));
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity() {
        if (mCurrentAct == 100) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3029", String.valueOf(mActivityId));
        }
        ActivityNav.discovery().startActivityDetails(mContext, mActivityId, mActivityType,
                ((BaseActivity) mContext).getPageInfo());
    }

    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        mThumbUpLayout.setEnabled(false); // 防止频繁点击
        if ((Integer) mThumbUpIv.getTag() == 1) {
            DiscoveryWebService.getInstance().cancelZanActivity(true,
                    mActivityId, new CancelThumbUpTaskCallback(mContext,
                            mThumbUpIv, mThumbUpNumberTv, mThumbUpLayout));
        } else {
            if (mCurrentAct == 100) {
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3028", String.valueOf(mActivityId));
            }
            DiscoveryWebService.getInstance().zanActivity(true,
                    mActivityId, new ThumbUpTaskCallback(mContext,
                            mThumbUpIv, mThumbUpNumberTv, mThumbUpLayout));
        }
    }

    /**
     * Invisible keeps the tag's space in the layout, unlike gone.
     */
    public void hideTag() {
        ViewUtils.invisible(mActivityTagTv);
    }

    /**
     * bindData always sets the issue time text, but it appears only after this call.
     */
    public void showIssueTime() {
        ViewUtils.visible(mIssueTimeTv);
    }
}
