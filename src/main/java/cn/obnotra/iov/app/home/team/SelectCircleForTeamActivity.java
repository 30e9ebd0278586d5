/*
 * Lists the user's recent type "1" and "6" chats whose team has ended and starts team sharing from
 * a chosen one. onCreate inflates the layout, binds views, reads the car id and builds the list.
 * Chats are loaded from the database into mRecentContactList. Their ids go to a team-status query
 * whose callback copies the qualifying chats into mRecentContactListWithoutTeaming and shows them.
 * The same list is handed to the search fragment through getRecentContactList. Item taps, the
 * search fragment and activity results all end in setDialogUtils, which confirms and then creates
 * a new group team or a team for an existing group. A header row opens CreateNewCircleFragment,
 * which Back closes.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCircleForTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    /**
     * Filled only by mStatusCallback; it is recreated only in getRecentContactListWithoutTeaming.
     */
    private ArrayList<GroupChatItem> mRecentContactListWithoutTeaming;
    /**
     * Scratch fields overwritten for each chat in getRecentContactListWithoutTeaming.
     */
    private String groupType;
    private GroupChatItem entity;
    private CreateNewCircleFragment mNewCircleFragment;
    /**
     * True while CreateNewCircleFragment is shown; it guards against adding it twice and makes
     * Back remove it.
     */
    private Boolean mIsShowFragment = false;
    private String mCarId;
    /**
     * All loaded chats of type "1" or "6", before the team-status filter.
     */
    private ArrayList<GroupChatItem> mRecentContactList;
    @BindView(R.id.select_circle_for_team_list)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_circle_for_team_activity);
        bindHeaderView();
        // Binding needs the content view set first, and initView uses mListView, so this order
        // matters.
        ButterKnife.bind(this);
        // The car id is read before initView; the header item and later dialogs use mCarId.
        getIntentData();
        initView();
    }

    public ArrayList<GroupChatItem> getRecentContactList() {
        // Returns the field itself, not a copy, so callers see items the status callback adds
        // later.
        return mRecentContactListWithoutTeaming;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        addListHeaderView();
        ArrayList<GroupChatItem> list = new ArrayList<>();
        // The adapter starts empty; mStatusCallback supplies the data once team status arrives.
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, list);
        mListView.setAdapter(mSelectSharePlatformListAdapt);
        //默认获取最近联系人
        getRecentContactListWithoutTeaming();
        ListSortUtils.sort(mRecentContactListWithoutTeaming,
                new GroupChatItem.LastUpdateTimeDescComparator());
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "main_team_choose");
        // The header row is added without data, so its item is null and fails this check; only
        // chat rows go on.
        if (parent.getItemAtPosition(position) instanceof GroupChatItem) {
            try {
                GroupChatItem entity = (GroupChatItem) parent.getItemAtPosition(position);
                String groupType = entity.groupType;
                if ("1".equals(groupType)) {
                    // 创建群，选中一人，自动带出车主
                    ArrayList<TeamCreateRequest> memberArray = new ArrayList<>();
                    // Index 0 adds the car as the head member (mtype 2, ishead 1), and index 1
                    // adds the chat's paired member (mtype 1).
                    for (int i = 0; i < 2; i++) {
                        TeamCreateRequest t = new TeamCreateRequest();
                        switch (i) {
                            case 0:
                                t.mid = mCarId;
                                t.mtype = 2;
                                t.ishead = 1;
                                break;
                            case 1:
                                t.mid = entity.mPairId;
                                t.mtype = 1;
                                break;
                        }
                        memberArray.add(t);
                    }
                    setDialogUtils(memberArray, null, getString(R.string.create_groups_and_a_position_shared), true);
                } else {  // 该群车队、群聊
                    setDialogUtils(null, entity.groupId, getString(R.string.common_text_start_share_in_group, entity.name), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addListHeaderView() {
        View mlist_header_view = LayoutInflater.from(mActivity).inflate(R.layout.team_circle_list_header, null);
        mListView.addHeaderView(mlist_header_view);
        View newCircle = mlist_header_view.findViewById(R.id.create_new_circle_item);
        newCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_team_create");
                // Ignores taps while the fragment is already shown, so a double tap cannot stack
                // two copies.
                if (mIsShowFragment)
                    return;
                ViewUtils.hideSoftInput(mActivity);
                mNewCircleFragment = CreateNewCircleFragment.newInstance(mCarId);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                if (mNewCircleFragment != null)
                    fragmentTransaction.add(R.id.fragment_container, mNewCircleFragment);
                // The commit runs even when newInstance gave null; the flag is then still set to
                // true.
                fragmentTransaction.commit();
                mIsShowFragment = true;
            }
        });
    }

    public void removeFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (mNewCircleFragment != null)
            fragmentTransaction.remove(mNewCircleFragment);
        fragmentTransaction.commit();
        // Clears the flag so the header item can open the fragment again.
        mIsShowFragment = false;
    }

    /**
     * @param memberArray              成员数组
     * @param groupId                    回传groupid
     * @param message                    信息
     * @param isFromCreateNewCircle 是从创建新的群
     */
    public void setDialogUtils(final ArrayList<TeamCreateRequest> memberArray, final String groupId,
                               String message , final boolean isFromCreateNewCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                message,
                getString(R.string.cancel),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the negative button sends a request; any other button just
                        // dismisses.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (isFromCreateNewCircle) {
                                createCircleRequest(memberArray);
                            } else {
                                createTeamRequest(groupId);
                            }
                        }
                    }
                });
    }

    private void createCircleRequest(ArrayList<TeamCreateRequest> memberArray) {
        TeamUtils.createTeamForCreatGroup(mActivity, mBlockDialog, memberArray);
    }

    private void createTeamRequest(String groupId) {
        TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog, groupId, mCarId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the create-circle fragment instead of leaving the activity. Otherwise normal
        // Back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mNewCircleFragment != null && mIsShowFragment)) {
            removeFragment();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void getRecentContactListWithoutTeaming() {
        mRecentContactList = new ArrayList<>();
        mRecentContactListWithoutTeaming = new ArrayList<>();
        final ArrayList<String> groupIds = new ArrayList<>();
        CardsData mCardsData = new CardsData();

        // Fills mCardsData.groupIdToGroupChatCard from the database for the current user.
        DbHelperGroupChat.getGroupChats(mCardsData, getUserId_2(), null);

        for (GroupChatCard groupChatCard : mCardsData.groupIdToGroupChatCard.values()) {
            if (groupChatCard == null) {
                continue;
            }
            // Each card is updated before its chat is read. Cards with no chat are skipped.
            groupChatCard.update();
            GroupChat groupChat = groupChatCard.getGroupChat();
            if (groupChat == null) {
                continue;
            }
            groupType = groupChat.groupType;
            // Keeps only chats of type "1" or "6"; all others are dropped here.
            if ("1".equals(groupType) || "6".equals(groupType)) {
                entity = new GroupChatItem();
                entity.groupId = groupChatCard.getGroupId();
                entity.groupType = groupType;
                entity.name = groupChatCard.getName();
                entity.avatarPath = groupChatCard.getAvatarPath();
                entity.lastUpdateTime = groupChat.lastUpdateTime;
                entity.mPairId = groupChat.pairMemberId;
                mRecentContactList.add(entity);
                groupIds.add(entity.groupId);
            }
        }
        if (groupIds != null && groupIds.size() > 0) {
            // No query is made when no chat qualifies, so both lists stay empty.
            TeamUtils.getGroupTeamStatus(mActivity, mBlockDialog, groupIds, mStatusCallback);
        }
    }

    private TeamStatusCallback mStatusCallback = new TeamStatusCallback() {
        @Override
        public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> result) {
            // An empty or null result leaves the adapter unchanged.
            if (result == null || result.size() < 1) return;
            ArrayList<String> unTeamingGroups = new ArrayList<>();
            for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo info : result) {
                if (info != null && MyTextUtils.isNotEmpty(info.gid)) {
                    // end is in seconds; times 1000 as a long gives milliseconds without int
                    // overflow. For example, end = 5 gives 5000 ms, which is before now, so that
                    // group counts as not teaming.
                    if (info.end * 1000l < System.currentTimeMillis()) {
                        unTeamingGroups.add(info.gid);
                    }
                }
            }
            if (unTeamingGroups.size() < 1) return;
            // Appends in mRecentContactList order, without clearing first. Groups missing from the
            // result are never added.
            for (GroupChatItem item : mRecentContactList) {
                if (item == null) continue;
                if (unTeamingGroups.contains(item.groupId)) {
                    mRecentContactListWithoutTeaming.add(item);
                }
            }
            mSelectSharePlatformListAdapt.setData(mRecentContactListWithoutTeaming);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // For request code 2049 with data, this offers to share in the returned group,
                // showing the returned display name.
                case 2049:
                    setDialogUtils(null, IntentExtra.getGroupId(data),
                            getString(R.string.common_text_start_share_in_group, IntentExtra.getDisplayName(data)), false);
                    break;
                default:
                    break;
            }
        }
    }
}
