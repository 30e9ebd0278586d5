/*
 * Shows the detail page of a group the user has joined, filling each section from one GroupInfo.
 * onCreateView binds the views and onViewCreated sets up the member and car lists as horizontal
 * rows. The host then calls setGroupData, which needs those views bound, so it must run after view
 * creation and before onDestroyView. setGroupData stores the info in mGroupInfo, which
 * isGroupManager and the click handlers read later. Sections with no data are hidden, and managers
 * get extra navigation to the edit screens.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class JoinedGroupFragment extends BaseFragment {

    @BindView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @BindView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView;
    @BindView(R.id.my_group_card_view)
    GroupInfoItemView mMyGroupCardView;
    @BindView(R.id.group_member_title_tv)
    TextView mGroupMemberTitleTv;
    @BindView(R.id.text_group_member_man)
    TextView mTextGroupMemberMan;
    @BindView(R.id.text_group_member_woman)
    TextView mTextGroupMemberWoman;
    @BindView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.group_car_title_tv)
    TextView mGroupCarTitleTv;
    @BindView(R.id.car_number_tv)
    TextView mCarNumberTv;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.group_car_layout)
    RelativeLayout mGroupCarLayout;
    @BindView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @BindView(R.id.group_labels_layout)
    LinearLayout mGroupLabelsLayout;
    @BindView(R.id.group_intro_tv)
    TextView mGroupIntroTv;
    @BindView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @BindView(R.id.car_msg_setting_view)
    GroupInfoItemView mCarMsgSettingView;
    @BindView(R.id.group_member_layout)
    RelativeLayout mGroupMemberLayout;
    @BindView(R.id.group_activity_title_tv)
    TextView mGroupActivityTitleTv;
    @BindView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv;
    @BindView(R.id.activity_number_tv)
    TextView mActivityNumberTv;
    @BindView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv;
    @BindView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv;
    @BindView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @BindView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @BindView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @BindView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @BindView(R.id.group_activity_layout)
    RelativeLayout mGroupActivityLayout;
    @BindView(R.id.msg_disturb_switch_view)
    GroupInfoItemView mMsgDisturbSwitchView;
    @BindView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView;
    @BindView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
    @BindView(R.id.manage_group_view)
    GroupInfoItemView mManageGroupView;
    @BindView(R.id.manage_group_layout)
    LinearLayout mManageGroupLayout;
    @BindView(R.id.related_company_view)
    GroupCompanyShowView mRelatedCompanyView;
    @BindView(R.id.related_company_layout)
    RelativeLayout mRelatedCompanyLayout;

    /**
     * Set by setGroupData; isGroupManager treats null as "not a manager".
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_details_joined, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView(mMemberRecyclerView);
        initRecyclerView(mCarRecyclerView);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // Member and car thumbnails scroll sideways in one row, with a divider between items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager
                .HORIZONTAL));
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass call so the fragment drops its view references before the
        // view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The host must be a BaseActivity, or the cast throws. All bound views must already
     * exist.
     */
    public void setGroupData(GetGroupDetailTask.GroupInfo groupInfo) {
        // Looked up once and passed to every navigation call started from this page.
        final PageInfo pageInfo = ((BaseActivity) mActivity).getPageInfo();
        mGroupInfo = groupInfo;
        final String groupId = mGroupInfo.gid;
        // Each GroupInfoItemView is given the group id along with the value it shows.
        mGroupNameView.setGroupItemInfo(groupId, mGroupInfo.gname);
        mGroupIdView.setGroupItemInfo(groupId, mGroupInfo.gnumber);

        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, mGroupInfo.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, mGroupInfo.fmale));
        List<GetGroupDetailTask.GroupMember> gMemberList = mGroupInfo.gmember;
        List<String> imgList = new ArrayList<>();
        // With no members the row holds only the add icon, whose drawable id is passed as a
        // string.
        if (gMemberList == null || gMemberList.isEmpty()) {
            imgList.add(String.valueOf(R.drawable.icon_circle_add));
        } else {
            for (int i = 0; i < gMemberList.size(); i++) {
                // At most three avatars are kept, and a missing picture becomes an empty string.
                // Example: five members give three avatars plus the add icon at index 3, then the
                // loop stops.
                if (i < 3) {
                    String uPic = gMemberList.get(i).upic;
                    if (TextUtils.isEmpty(uPic)) {
                        uPic = "";
                    }
                    imgList.add(uPic);
                } else if (i == 3) {
                    imgList.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            // Fewer than three members never reach index 3, so the add icon is appended here. Two
            // members give [p0, p1, add], so the row always ends with exactly one add icon and
            // holds at most four items.
            if (imgList.size() < 4) {
                imgList.add(String.valueOf(R.drawable.icon_circle_add));
            }
        }
        // 1: member images
        GroupMemberOrCarAdapter memberAdapter =
                new GroupMemberOrCarAdapter(1,
                imgList);
        mMemberRecyclerView.setAdapter(memberAdapter);

        mCarNumberTv.setText(getString(R.string.group_car_num, mGroupInfo.gcarnum));
        List<GetGroupDetailTask.GroupCar> gCarList = mGroupInfo.gcar;
        List<String> carImgList = new ArrayList<>();
        // Same layout as the member row: at most three car pictures followed by one add icon.
        if (gCarList == null || gCarList.isEmpty()) {
            carImgList.add(String.valueOf(R.drawable.icon_circle_add));
        } else {
            for (int i = 0; i < gCarList.size(); i++) {
                if (i < 3) {
                    String uPic = gCarList.get(i).cpic;
                    if (TextUtils.isEmpty(uPic)) {
                        uPic = "";
                    }
                    carImgList.add(uPic);
                } else if (i == 3) {
                    carImgList.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            if (carImgList.size() < 4) {
                carImgList.add(String.valueOf(R.drawable.icon_circle_add));
            }
        }

        // 2: car images
        GroupMemberOrCarAdapter carAdapter =
                new GroupMemberOrCarAdapter(2,
                carImgList);
        mCarRecyclerView.setAdapter(carAdapter);

        GetGroupDetailTask.Activity gActivity = mGroupInfo.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);
        // The latest-activity block is hidden when there is no activity, when its id is 0, or when
        // its title is empty.
        if (gActivity == null ||
                gActivity.actid == 0L ||
                TextUtils.isEmpty(gActivity.title)) {
            ViewUtils.gone(mGroupActivityLayout);
        } else {
            ViewUtils.visible(mGroupActivityLayout);

            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime, gActivity.etime));
            // The distance from the current position to the activity's coordinates is worked out
            // even when the address line stays hidden.
            final String distance =
                    DistanceUtils.getActivityDistance(PeldenoMapUtils.
                            getDistance(mActivity, gActivity.lat, gActivity.lng));
            if (MyTextUtils.isBlank(gActivity.addr)) {
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                // The address is followed by the distance in parentheses, for example "addr
                // (distance)".
                mActivityAddrTv.setText(gActivity.addr + " (" + distance + ")");
            }

            String participantNum = getString(R.string.activity_participant_number,
                    gActivity.applycnt);
            mActivityParticipantsTv.setText(participantNum);
        }

        // The location row appears only when a location is set, and only managers get the arrow
        // and a tap that opens the address editor.
        if (!TextUtils.isEmpty(mGroupInfo.glocation)) {
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setDividerLeftMargin(0);
            mGroupSiteView.setGroupItemInfo(groupId, mGroupInfo.glocation);
            if (isGroupManager()) {
                mGroupSiteView.showRightArrow();
                mGroupSiteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavDiscovery.getInstance().
                                startGroupEditAddressActivity(mActivity, groupId, pageInfo);
                    }
                });
            }
        } else {
            ViewUtils.gone(mGroupSiteView);
        }

        // The manage entry is shown only to members whose role is 2 or 3.
        if (isGroupManager()) {
            ViewUtils.visible(mManageGroupLayout);
            mManageGroupView.setDividerLeftMargin(0);
            mManageGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavDiscovery.getInstance().
                            startGroupEditActivity(mActivity, mGroupInfo, pageInfo);
                }
            });
        } else {
            ViewUtils.gone(mManageGroupLayout);
        }

        mMyGroupCardView.setGroupCard(mGroupInfo.nickname);
        mMyGroupCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mMsgDisturbSwitchView.setMsgDisturb(mGroupInfo.remind);
        mCarMsgSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tags are hidden when the list is null or empty; otherwise the grid shows one item for
        // each tag.
        List<Label> list = mGroupInfo.glabel;
        if (list == null || list.isEmpty()) {
            ViewUtils.gone(mGroupLabelsLayout);
        } else {
            ViewUtils.visible(mGroupLabelsLayout);
            mGroupLabelsView.setAdapter(new GroupLabelAdapter(list));
        }

        if (TextUtils.isEmpty(mGroupInfo.gdes)) {
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(mGroupInfo.gdes);
        }
        mActivityNumberTv.setText(String.valueOf(mGroupInfo.activities_times));
        mParticipantsNumberTv.setText(String.valueOf(mGroupInfo.participant_count));

        mGroupCreatedTimeView.setGroupItemInfo(groupId, TimeUtils.getDate
                (mGroupInfo.create_date * 1000L, "yyyy-MM-dd"));

        // 魔王团显示相关企业
        if (mGroupInfo.isMonster() && mGroupInfo.relate_merchant != null &&
                !mGroupInfo.relate_merchant.isEmpty()) {
            ViewUtils.visible(mRelatedCompanyLayout);
            mRelatedCompanyView.setData(mGroupInfo.relate_merchant);
            mRelatedCompanyView.setOnMerchantClick(new GroupCompanyShowView.OnMerchantClick() {
                @Override
                public void onClick(String merchantId, String merchantName) {
                    // A merchant tap opens that merchant's public detail page, with an empty
                    // string as the second text argument.
                    ActivityNavPublicAccount.getInstance().startPublicDetailActivity(mActivity,
                            merchantId, "", pageInfo);
                }
            });
        } else {
            ViewUtils.gone(mRelatedCompanyLayout);
        }

        // With no company row below it, the created-time row's divider runs to the left edge.
        if (mRelatedCompanyLayout.getVisibility() == View.GONE) {
            mGroupCreatedTimeView.setDividerLeftMargin(0);
        }
    }

    private boolean isGroupManager() {
        // Roles 2 and 3 both count as managers; null info or any other role does not.
        return mGroupInfo != null && (mGroupInfo.role == 2 || mGroupInfo.role == 3);
    }
}
