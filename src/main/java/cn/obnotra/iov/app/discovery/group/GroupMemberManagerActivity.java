/*
 * Shows a group's members and, depending on the groupType extra, lets the user remove members, add
 * or remove managers, or hand the group over; otherwise a tap opens a member's page. The adapter
 * draws the member buttons from the role and operation it is given, and reports taps back through
 * the listener. Every change first asks for confirmation, then calls the web service with a Done
 * callback, which reloads the whole list on success. load replaces mMembers, which the adapter
 * shares, and refreshes mRole from the user's own row. ViewTipModule shows loading or failure over
 * the list, and its retry calls load again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberAdapter;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;

/**
 * The members of a group (extra groupType "1" look, "2" remove members, "3" appoint managers,
 * "4" hand the group over; groupRole = my role). Looking, a tap opens the member's page and the
 * header invites more.
 */
public class GroupMemberManagerActivity extends BaseActivity {

    /** What the member buttons do. */
    public enum Operation {
        /**
         * NORMAL is used for "1" and for any missing or unknown type.
         */
        NORMAL, DELETE, MANAGE, APPOINT
    }

    private String mGroupId;
    /**
     * Starts from the intent's role and is replaced by the user's own role each time the list
     * loads.
     */
    private int mRole;
    private Operation mOperation;
    /**
     * The same list instance is handed to the adapter, so load only clears and refills it and then
     * notifies the adapter.
     */
    private final List<Member> mMembers = new ArrayList<>();
    private GroupMemberAdapter mAdapter;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = IntentExtra.getGroupId(getIntent());
        mRole = IntentExtra.getGroupRole(getIntent());
        String type = IntentExtra.getGroupType(getIntent());
        // Maps the type string to an operation; for example "3" gives MANAGE, while null or "7"
        // gives NORMAL.
        mOperation = "2".equals(type) ? Operation.DELETE : "3".equals(type) ? Operation.MANAGE
                : "4".equals(type) ? Operation.APPOINT : Operation.NORMAL;
        setContentView(R.layout.activity_group_member_manager);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_members));
        final GetGroupDetailTask.GroupInfo info = IntentExtra.getGroupInfo(getIntent());
        // The invite button appears only in the plain looking mode, and only when the group info
        // says the user has joined.
        if (mOperation == Operation.NORMAL && info != null && info.isJoinGroup()) {
            setRightTitle(getString(R.string.group_invite));
            findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "3", info, getPageInfo());
                }
            });
        }
        ListView list = (ListView) findViewById(R.id.member_list);
        mAdapter = new GroupMemberAdapter(this, R.layout.item_group_member, mMembers, getUserId_2());
        // Set here with the intent's role so rows can be drawn before load, and set again after
        // load with the refreshed role.
        mAdapter.setOperaType(mRole, mOperation);
        mAdapter.setOnOperaListener(new GroupMemberAdapter.onOperaListener() {
            @Override
            public void deleteMember(final String uid, String name) {
                confirm(getString(R.string.group_member_delete_prompt, name), new Runnable() {
                    @Override
                    public void run() {
                        // Done reloads the list on success, so the removed member disappears only
                        // once the server has confirmed it.
                        GroupWebService.getInstance().deleteGroupMember(mGroupId, uid, new Done<>());
                    }
                });
            }

            @Override
            public void addManager(final String uid, String name) {
                confirm(getString(R.string.group_manager_add_prompt, name), new Runnable() {
                    @Override
                    public void run() {
                        GroupWebService.getInstance().setGroupManager(mGroupId, uid, new Done<>());
                    }
                });
            }

            @Override
            public void deleteManager(final String uid, String name) {
                confirm(getString(R.string.group_manager_delete_prompt, name), new Runnable() {
                    @Override
                    public void run() {
                        GroupWebService.getInstance().deleteGroupManager(mGroupId, uid, new Done<>());
                    }
                });
            }
        });
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into mMembers because the list has no header rows.
                final Member m = mMembers.get(position);
                // In handover mode the user's own row is ignored; any other row asks before
                // handing the group to that member.
                if (mOperation == Operation.APPOINT && !m.uid.equals(getUserId_2())) {
                    confirm(getString(R.string.group_transfer_prompt, m.gcard), new Runnable() {
                        @Override
                        public void run() {
                            GroupWebService.getInstance().appointGroupMonster(mGroupId, m.uid, new Done<>());
                        }
                    });
                } else if (mOperation == Operation.NORMAL) {
                    // In remove and manager modes a row tap does nothing; only the adapter's
                    // buttons act.
                    TopicDataUtil.setUserInfoNav(mActivity, m.uid, m.gcard);
                }
            }
        });
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), list,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
        load();
    }

    /**
     * Shared confirmation step for every member change: action runs only if the dialog is answered
     * as checked below.
     */
    private void confirm(String prompt, final Runnable action) {
        DialogUtils.showAlertDialogChoose(this, getString(R.string.tip), prompt, getString(R.string.cancel),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The action runs only for BUTTON_NEGATIVE; any other button just closes
                        // the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            action.run();
                        }
                    }
                });
    }

    private void load() {
        GroupWebService.getInstance().getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams q, Void v, GetGroupMemberTask.ResJO resJO) {
                // The list is rebuilt from scratch, so a null result leaves it empty but still
                // reports success.
                mMembers.clear();
                if (resJO.result != null && resJO.result.items != null) {
                    mMembers.addAll(resJO.result.items);
                    for (Member m : mMembers) {
                        if (m.uid != null && m.uid.equals(getUserId_2())) {
                            // The role comes from the server copy, so after a handover or manager
                            // change the buttons follow the new role.
                            mRole = m.role;
                        }
                    }
                }
                mAdapter.setOperaType(mRole, mOperation);
                mAdapter.notifyDataSetChanged();
                mTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetGroupMemberTask.QueryParams q, Void v, GetGroupMemberTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped before any
                // view is touched.
                return !isDestroyedCompat();
            }
        });
    }

    /** A member change: the list is read again. */
    private class Done<Q, B, R extends AppServerResJO> extends MyAppServerTaskCallback<Q, B, R> {
        @Override
        public void onSuccess(Q q, B b, R r) {
            // Reloading after each successful change keeps the list and roles in step with the
            // server; a failure keeps the current list and only shows a toast.
            load();
        }

        @Override
        public void onFailure(Q q, B b, R r) {
            ToastUtils.showFailure(mActivity, r);
        }

        @Override
        public void onError(Throwable error) {
            ToastUtils.showError(mActivity);
        }
    }
}
