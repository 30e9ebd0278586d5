/*
 * Lists the current user's friends from the local database, leaving out anyone already among the
 * group's members. The user ticks any number of them, and the header's right button sends them as
 * one invite request for the group. The friends kept in mFriends and the names shown in the list
 * are filled in the same loop, so list position i always refers to mFriends.get(i). On success a
 * toast is shown and the screen closes; on failure it stays open so the user can retry.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;

/**
 * Invites friends into a group (extra "groupInfo"): my friends who are not in it yet, ticked and
 * sent with the header's button.
 */
public class GroupInvitedMemberActivity extends BaseActivity {
    /**
     * Holds only the friends shown, in row order, so checked positions can be turned back into
     * user ids.
     */
    private final List<UserInfo> mFriends = new ArrayList<>();
    private ListView mList;
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        setContentView(R.layout.activity_group_invited_member);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_invite));
        setRightTitle(getString(R.string.confirm));
        // Uids of the current members; if the group info or its member list is null, every friend
        // is offered.
        List<String> inGroup = new ArrayList<>();
        if (mGroupInfo != null && mGroupInfo.gmember != null) {
            for (GetGroupDetailTask.GroupMember m : mGroupInfo.gmember) {
                inGroup.add(m.uid);
            }
        }
        List<String> names = new ArrayList<>();
        for (UserInfo friend : DbHelperUserInfo.getFriendsList(getUserId_2())) {
            if (!inGroup.contains(friend.getUserId())) {
                mFriends.add(friend);
                names.add(friend.getNickname());
            }
        }
        mList = (ListView) findViewById(R.id.friend_list);
        // Multiple choice lets isItemChecked report each row's tick when invite reads the list.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
    }

    private void invite() {
        ArrayList<GroupInvitedTask.Body.Invited> invited = new ArrayList<>();
        // Indexes match list positions because each friend and its name were added together.
        for (int i = 0; i < mFriends.size(); i++) {
            if (mList.isItemChecked(i)) {
                GroupInvitedTask.Body.Invited one = new GroupInvitedTask.Body.Invited();
                one.uid = mFriends.get(i).getUserId();
                invited.add(one);
            }
        }
        // With nothing ticked, or without group info, no request is sent and the screen stays
        // open.
        if (invited.isEmpty() || mGroupInfo == null) {
            return;
        }
        GroupWebService.getInstance().getGroupInvited(true, mGroupInfo.gid, invited,
                new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupInvitedTask.QueryParams q, GroupInvitedTask.Body b, GroupInvitedTask.ResJO r) {
                        // The screen closes only after the server accepts the invites.
                        ToastUtils.showSuccess(mActivity, getString(R.string.group_invite_sent));
                        finish();
                    }

                    @Override
                    public void onFailure(GroupInvitedTask.QueryParams q, GroupInvitedTask.Body b, GroupInvitedTask.ResJO r) {
                        ToastUtils.showFailure(mActivity, r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
