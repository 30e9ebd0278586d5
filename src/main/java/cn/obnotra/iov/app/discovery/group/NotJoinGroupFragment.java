/*
 * Shows the details of a group the user has not joined: name, number, labels, intro, member and
 * car previews, location, its newest activity and summary counts. onCreateView() inflates the
 * layout and binds the annotated fields. setGroupData() then fills those fields from a GroupInfo,
 * hiding each section whose data is missing or empty. Call setGroupData() only between
 * onCreateView() and onDestroyView(), because the views are bound only in that window.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class NotJoinGroupFragment extends BaseFragment {

    /**
     * Holds the binding made in onCreateView(), so onDestroyView() can release it.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_group_details_not_join, container, false);
        // Binding has to happen before setGroupData() runs, or every view field is still null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the view fields are null, so setGroupData() must not run again until a
        // new view has been created.
        unbinder.unbind();
        super.onDestroyView();
    }

    @BindView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @BindView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
    @BindView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @BindView(R.id.group_intro_tv)
    TextView mGroupIntroTv;
    @BindView(R.id.member_arrow_iv)
    ImageView mMemberArrowIv;
    @BindView(R.id.car_arrow_iv)
    ImageView mCarArrowIv;
    @BindView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView;
    @BindView(R.id.group_activity_title_tv)
    TextView mGroupActivityTitleTv;
    @BindView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @BindView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @BindView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @BindView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @BindView(R.id.activity_number_tv)
    TextView mActivityNumberTv;
    @BindView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv;
    @BindView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView;
    @BindView(R.id.group_labels_layout)
    RelativeLayout mGroupLabelsLayout;
    @BindView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @BindView(R.id.group_activity_layout)
    RelativeLayout mGroupActivityLayout;
    @BindView(R.id.text_group_member_man)
    TextView mTextGroupMemberMan;
    @BindView(R.id.text_group_member_woman)
    TextView mTextGroupMemberWoman;
    @BindView(R.id.labels_divider_line)
    View mLabelsDividerLine;
    @BindView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv;
    @BindView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.group_car_title_tv)
    TextView mGroupCarTitleTv;
    @BindView(R.id.group_member_title_tv)
    TextView mGroupMemberTitleTv;
    @BindView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv;
    @BindView(R.id.car_number_tv)
    TextView mCarNumberTv;
    @BindView(R.id.group_car_layout)
    RelativeLayout mGroupCarLayout;
    @BindView(R.id.group_member_layout)
    RelativeLayout mGroupMemberLayout;

    /**
     * groupInfo is read at once, so it must be non-null. Each block below both sets content and
     * switches visibility, so a later call with different data changes what is shown.
     */
    public void setGroupData(GetGroupDetailTask.GroupInfo groupInfo) {

        // The group id is passed with the text to every GroupInfoItemView row filled here.
        String gid = groupInfo.gid;

        mGroupNameView.setGroupItemInfo(gid, groupInfo.gname);
        mGroupIdView.setGroupItemInfo(gid, groupInfo.gnumber);

        List<Label> tags = groupInfo.glabel;
        // The label section appears only for a non-null, non-empty label list; otherwise the whole
        // label layout is hidden.
        if (tags != null && !tags.isEmpty()) {
            ViewUtils.visible(mGroupLabelsLayout);
            GroupLabelAdapter labelAdapter = new GroupLabelAdapter(tags);
            mGroupLabelsView.setAdapter(labelAdapter);
        } else {
            ViewUtils.gone(mGroupLabelsLayout);
        }

        if (TextUtils.isEmpty(groupInfo.gdes)) {
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(groupInfo.gdes);
        }

        // The order matters: these checks read the visibility just set above. When labels show but
        // the intro does not, the label divider runs from the left edge. When both are hidden, the
        // id row's divider does instead.
        if (mGroupLabelsLayout.getVisibility() == View.VISIBLE && mGroupIntroLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLabelsDividerLine.getLayoutParams();
            lp.leftMargin = 0;
            mLabelsDividerLine.setLayoutParams(lp);
        }
        if (mGroupLabelsLayout.getVisibility() == View.GONE && mGroupIntroLayout.getVisibility() == View.GONE) {
            mGroupIdView.setDividerLeftMargin(0);
        }

        // Both arrows are hidden in this view, so the member and car rows show no forward
        // indicator.
        ViewUtils.gone(mMemberArrowIv);
        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, groupInfo.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, groupInfo.fmale));
        List<GetGroupDetailTask.GroupMember> gmpics = groupInfo.gmember;
        List<String> gmpicUrls = new ArrayList<>();
        if (gmpics != null && !gmpics.isEmpty()) {

            // At most five previews are shown; e.g. 8 members give the first 5 pictures, and 3
            // members give all 3.
            int count = gmpics.size() > 5 ? 5 : gmpics.size();
            for (int i = 0; i < count; i++) {
                String gmpic = gmpics.get(i).upic;
                // TextUtils.isEmpty is true for null too, so a missing picture becomes "" and the
                // list passed to the adapter holds no nulls.
                if (TextUtils.isEmpty(gmpic)) {
                    gmpic = "";
                }
                gmpicUrls.add(gmpic);
            }

            GroupMemberOrCarAdapter memberAdapter = new GroupMemberOrCarAdapter(1, gmpicUrls);
            mMemberRecyclerView.setAdapter(memberAdapter);
        } else {
            // Only the preview strip is hidden; the male and female counts above are still set.
            ViewUtils.gone(mMemberRecyclerView);
        }

        ViewUtils.gone(mCarArrowIv);
        mCarNumberTv.setText(getString(R.string.group_car_num, groupInfo.gcarnum));
        List<GetGroupDetailTask.GroupCar> gcpics = groupInfo.gcar;
        List<String> gcpicUrls = new ArrayList<>();
        if (gcpics != null && !gcpics.isEmpty()) {
            // The car previews follow the same rule: at most five pictures, with empty ones stored
            // as "".
            int count = gcpics.size() > 5 ? 5 : gcpics.size();
            for (int i = 0; i < count; i++) {
                String gcpic = gcpics.get(i).cpic;
                if (TextUtils.isEmpty(gcpic)) {
                    gcpic = "";
                }
                gcpicUrls.add(gcpic);
            }
            GroupMemberOrCarAdapter carAdapter = new GroupMemberOrCarAdapter(2, gcpicUrls);
            mCarRecyclerView.setAdapter(carAdapter);
        } else {
            ViewUtils.gone(mCarRecyclerView);
        }

        // The site row shows only when the location text is non-empty.
        if (!TextUtils.isEmpty(groupInfo.glocation)) {
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setGroupItemInfo(gid, groupInfo.glocation);
        } else {
            ViewUtils.gone(mGroupSiteView);
        }

        GetGroupDetailTask.Activity gActivity = groupInfo.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);
        // The newest activity needs all three: a non-null object, a non-zero actid and a non-empty
        // title. If any is missing, the whole activity block is hidden.
        if (gActivity != null && gActivity.actid != 0 && !TextUtils.isEmpty(gActivity.title)) {
            ViewUtils.visible(mGroupActivityLayout);
            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime, gActivity.etime));
            // The distance from the host's location to the event's lat/lng is worked out and
            // formatted even when the address row ends up hidden.
            String activityDistance = DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance(mActivity, gActivity.lat, gActivity.lng));
            if (MyTextUtils.isBlank(gActivity.addr)) {
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                // An address "A" with a formatted distance "D" is shown as "A (D)".
                mActivityAddrTv.setText(gActivity.addr + " (" + activityDistance + ")");
            }
            mActivityParticipantsTv.setText(getString(R.string.activity_participant_number, gActivity.applycnt));
        } else {
            ViewUtils.gone(mGroupActivityLayout);
        }

        // String.valueOf is needed because TextView.setText(int) would treat a number as a string
        // resource id.
        mActivityNumberTv.setText(String.valueOf(groupInfo.activities_times));
        mParticipantsNumberTv.setText(String.valueOf(groupInfo.participant_count));
        // create_date is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic; e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, beyond the int range.
        mGroupCreatedTimeView.setGroupItemInfo(gid, TimeUtils.getDate(groupInfo.create_date * 1000L, "yyyy-MM-dd"));
        // The created-time row's divider always runs from the left edge.
        mGroupCreatedTimeView.setDividerLeftMargin(0);
    }
}
