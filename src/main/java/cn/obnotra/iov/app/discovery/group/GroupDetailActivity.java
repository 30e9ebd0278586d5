/*
 * Shows one group and is the hub for acting on it. load fetches the details into mGroupInfo, and
 * show pours them into the views bound by ButterKnife, hiding member-only or manager-only parts
 * according to the current user's role. load runs in onCreate, again in onRestart after a child
 * page closes, on the tip module's retry and on every RefreshDataEvent from the global bus. The
 * package-private action methods each start another page or request, and most of them do nothing
 * until mGroupInfo has been loaded.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.UserActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;

/**
 * A group: picture, name and number, members and cars, its last event, then (for a member)
 * address, management, my name in it and message alerts, tags, introduction, figures and
 * companies. The bottom button joins the group or opens its chat; the header's menu reports or
 * leaves it.
 */
public class GroupDetailActivity extends BaseActivity {
    /**
     * Package-private so ButterKnife.bind can fill them from the layout in onCreate; they are null
     * before that call.
     */
    GroupScrollView mScrollView;
    GroupPullHeadLayout mHeadLayout;
    SquareImageView mBackgroundImg;
    LinearLayout mGroupNameView;
    TextView mGroupName;
    ImageView mGroupNameArrow;
    TextView mGroupNumber;
    LinearLayout mLinGroupMember;
    TextView mGroupNumberMan;
    TextView mGroupNumberWoman;
    ImageView mMemberArrowIcon;
    GroupShowMemberView mMemberView;
    LinearLayout mLinGroupCar;
    TextView mGroupCarNum;
    GroupShowMemberView mCarsView;
    ImageView mCarArrowIcon;
    LinearLayout mLinGroupActivity;
    TextView mGroupActTitle;
    TextView mGroupActTime;
    TextView mGroupActAdd;
    TextView mGroupActNum;
    RelativeLayout mLinGroupAddress;
    TextView mGroupAddress;
    ImageView mAddressArrow;
    RelativeLayout mGroupAdmin;
    LinearLayout mGroupVisitingCard;
    TextView mGroupCardTxt;
    CheckBox mGroupMsgDisturb;
    RelativeLayout mGroupTags;
    GridViewNoVScroll mGroupTagShowView;
    ImageView mTagArrow;
    LinearLayout mGroupDesc;
    TextView mGroupSign;
    ImageView mSignArrow;
    LinearLayout mGroupData;
    TextView mGroupDataAct;
    TextView mGroupDataUser;
    TextView mGroupCreate;
    LinearLayout mLinGroupCompany;
    WithImageButton mLinJoinGroup;
    GroupCompanyShowView mGroupCompanyShowView;
    RelativeLayout mMainLayout;
    RelativeLayout mDataLayout;
    LinearLayout mNotJoinLayout;
    LinearLayout mNotJoinTagLayout;
    GridViewNoVScroll mNotJoinGroupTag;
    LinearLayout mNotJoinSignLayout;
    TextView mNotJoinSign;
    LinearLayout mJoinLayout;

    /**
     * Read from the intent in onCreate and used by every request and page this activity starts.
     */
    private String mGroupId;
    /**
     * Null until the first successful load, then replaced by each later one; the action methods
     * read the latest copy.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = IntentExtra.getGroupId(getIntent());
        setContentView(R.layout.activity_group_detail);
        bindHeaderView();
        setLeftTitle();
        setRightIcon(R.drawable.ph_icon);
        // Binding must follow setContentView, or there would be no views to find, and must precede
        // the tip module, which takes two of the bound layouts.
        ButterKnife.bind(this);
        mTipModule = new ViewTipModule(this, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load();
            }
        });
        // Registered here and unregistered in onDestroy, so RefreshDataEvent reloads the page for
        // its whole life.
        EventBusManager.global().register(this);
        load();
    }

    /**
     * Uses onRestart rather than onResume because the first load already ran in onCreate; this
     * refreshes the page after returning from any page it opened.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        load();
    }

    private void load() {
        GroupWebService.getInstance().getGroupDetail(mGroupId, new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupDetailTask.QueryParams q, Void v, GetGroupDetailTask.ResJO resJO) {
                // A success without a result is shown as a failure and keeps the previous
                // mGroupInfo.
                if (resJO.result == null) {
                    mTipModule.showFailState("error_1");
                    return;
                }
                mGroupInfo = resJO.result;
                show();
                mTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetGroupDetailTask.QueryParams q, Void v, GetGroupDetailTask.ResJO resJO) {
                // A server rejection is both toasted and shown as the fail state.
                ToastUtils.showFailure(mActivity, resJO);
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void show() {
        // Fills every view from scratch each time, so a reload that changes the user's role flips
        // the visible parts accordingly.
        GetGroupDetailTask.GroupInfo g = mGroupInfo;
        boolean member = g.isJoinGroup();
        boolean manager = g.isManager();
        setHeaderTitle(g.gname);
        // Uses the group's background picture when it is set, and its avatar otherwise.
        ImageLoaderHelper.displayImage(MyTextUtils.isNotEmpty(g.gback) ? g.gback : g.gpic, mBackgroundImg,
                ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        mGroupName.setText(g.gname);
        mGroupNumber.setText(g.gnumber);
        mGroupNumberMan.setText(getString(R.string.group_man_count, g.male));
        mGroupNumberWoman.setText(getString(R.string.group_woman_count, g.fmale));
        List<String> pics = new ArrayList<>();
        // A missing member or car list just shows an empty row.
        if (g.gmember != null) {
            for (GetGroupDetailTask.GroupMember m : g.gmember) {
                pics.add(m.upic);
            }
        }
        mMemberView.setView(pics, 1, member, null);
        List<String> cars = new ArrayList<>();
        if (g.gcar != null) {
            for (GetGroupDetailTask.GroupCar c : g.gcar) {
                cars.add(c.cpic);
            }
        }
        mGroupCarNum.setText(getString(R.string.group_cars_count, g.gcarnum));
        mCarsView.setView(cars, 2, member, null);
        // The last-event block shows only when the group has a new event, and its texts are filled
        // only in that case.
        ViewUtils.setVisible(mLinGroupActivity, g.new_activities != null);
        if (g.new_activities != null) {
            mGroupActTitle.setText(g.new_activities.title);
            mGroupActTime.setText(MyDateUtils.toActivityTime(g.new_activities.stime, g.new_activities.etime));
            mGroupActAdd.setText(g.new_activities.addr);
        }
        // Role rules: members see the joined block, the tags and the description; non-members see
        // the separate not-joined block; managers also get the admin row and the edit arrows.
        ViewUtils.setVisible(mJoinLayout, member);
        ViewUtils.setVisible(mGroupAdmin, manager);
        ViewUtils.setVisible(mGroupNameArrow, manager);
        mGroupAddress.setText(g.gaddress);
        mGroupCardTxt.setText(g.nickname);
        // A remind value of 1 means checked; any other value, including 0, shows unchecked.
        mGroupMsgDisturb.setChecked(g.remind == 1);
        // One adapter over the same labels feeds both the member and the non-member tag grids; a
        // null label list becomes an empty one.
        GroupLabelAdapter labels = new GroupLabelAdapter(g.glabel == null ? new ArrayList<Label>() : g.glabel);
        mGroupTagShowView.setAdapter(labels);
        mNotJoinGroupTag.setAdapter(labels);
        ViewUtils.setVisible(mGroupTags, member);
        ViewUtils.setVisible(mGroupDesc, member);
        ViewUtils.setVisible(mTagArrow, manager);
        ViewUtils.setVisible(mSignArrow, manager);
        mGroupSign.setText(g.gdes);
        mNotJoinSign.setText(g.gdes);
        ViewUtils.setVisible(mNotJoinLayout, !member);
        mGroupDataAct.setText(getString(R.string.group_data_activities, g.activities_times));
        mGroupDataUser.setText(getString(R.string.group_data_participants, (int) g.participant_count));
        mGroupCreate.setText(getString(R.string.group_created, TimeUtils.getYYYYMMDD(g.create_date)));
        // The company block needs a non-null, non-empty list; the view's data is set whenever the
        // list is non-null.
        ViewUtils.setVisible(mLinGroupCompany, g.relate_merchant != null && !g.relate_merchant.isEmpty());
        if (g.relate_merchant != null) {
            mGroupCompanyShowView.setData(g.relate_merchant);
        }
        // The same button reads "chat" for members and "join" otherwise, matching the branches in
        // goGroupSend.
        mLinJoinGroup.setButtonText(getString(member ? R.string.group_chat : R.string.group_join));
    }

    /** The bottom button: the chat of a member, else joining (with a request when it is checked). */
    void goGroupSend() {
        if (mGroupInfo == null) {
            return;
        }
        // Checked in this order: membership first, so a member never reaches a join flow; then
        // whether joining needs verification; then whether joining is allowed at all. Only a group
        // passing none of these is joined straight away, with JoinGroupCallBack handling the
        // reply.
        if (mGroupInfo.isJoinGroup()) {
            ActivityNav.chat().startCircleChat(this, mGroupId, "6", getPageInfo());
        } else if (mGroupInfo.isVerify()) {
            ActivityNavDiscovery.getInstance().startJoinGroup(this, mGroupId, getPageInfo());
        } else if (!mGroupInfo.canJoin()) {
            ToastUtils.showFailure(this, getString(R.string.group_join_refused));
        } else {
            GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack(this, mGroupId));
        }
    }

    /**
     * Any RefreshDataEvent reloads the group, whatever part of it the event concerns.
     */
    public void onEventMainThread(RefreshDataEvent event) {
        load();
    }

    void startGroupEdit() {
        // Only managers may edit; for anyone else, or before the details load, the tap does
        // nothing.
        if (mGroupInfo != null && mGroupInfo.isManager()) {
            ActivityNavDiscovery.getInstance().startGroupEditActivity(this, mGroupInfo, getPageInfo());
        }
    }

    void goMember() {
        // Passes the loaded role along with the whole group info.
        if (mGroupInfo != null) {
            ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(this, mGroupId, 1, mGroupInfo.role,
                    getPageInfo(), mGroupInfo);
        }
    }

    void goCar() {
        // Needs only the group id, so it works before the details arrive.
        ActivityNavDiscovery.getInstance().startGroupCarsActivity(this, mGroupId, getPageInfo());
    }

    void goActivity() {
        // Opens the event being shown, so it needs both the loaded details and a current event.
        if (mGroupInfo != null && mGroupInfo.new_activities != null) {
            ActivityNav.discovery().startActivityIntro(this, mGroupInfo.new_activities.actid,
                    mGroupInfo.new_activities.acttype, getPageInfo());
        }
    }

    void goActivityList() {
        // Opens the group's event list from the group id alone.
        startActivity(UserActivity.newIntent(this, 4, mGroupId, getPageInfo()));
    }

    void startGroupAddress() {
        if (mGroupInfo == null) {
            return;
        }
        // Managers edit the address; others see it on a map, but only when the coordinates are not
        // both zero, which is taken as no location set.
        if (mGroupInfo.isManager()) {
            ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(this, mGroupId, getPageInfo());
        } else if (mGroupInfo.glat != 0 || mGroupInfo.glng != 0) {
            ActivityNav.chat().startMapLocation(this, mGroupInfo.gaddress, mGroupInfo.glat, mGroupInfo.glng, 16, getPageInfo());
        }
    }

    void goRight() {
        ActivityNavDiscovery.getInstance().startAdminGroup(this, getPageInfo(), mGroupInfo);
    }

    void startGroupVisitingCard() {
        // Starts the name editor with the name currently on screen as its starting text.
        ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(this, mGroupId, 2043,
                mGroupCardTxt.getText().toString(), true, getPageInfo());
    }

    void switchMsgNotification() {
        // Reads the box after its change: checked sends remind 1, unchecked sends 0.
        final int remind = mGroupMsgDisturb.isChecked() ? 1 : 0;
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, remind,
                new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams q, SetCircleMsgRemindTask.ReqBodyJO b, AppServerResJO r) {
                        // Only a confirmed change updates mGroupInfo, so the next show draws the
                        // server's state.
                        mGroupInfo.remind = remind;
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams q, SetCircleMsgRemindTask.ReqBodyJO b, AppServerResJO r) {
                        // Undoes the click: a failed attempt to set 1 unchecks the box and a
                        // failed 0 checks it again, so the box goes back to its state before the
                        // click.
                        mGroupMsgDisturb.setChecked(remind != 1);
                        ToastUtils.showFailure(mActivity, r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A transport error reverts the box in the same way.
                        mGroupMsgDisturb.setChecked(remind != 1);
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    void startGroupTag() {
        // Tags can be edited only by managers; the current tags go along as the starting point.
        if (mGroupInfo != null && mGroupInfo.isManager()) {
            ActivityNavDiscovery.getInstance().startGroupEditTagActivity(this, mGroupId, mGroupInfo.glabel, getPageInfo());
        }
    }

    void startGroupSign() {
        // The description can be edited only by managers; the current text goes along as the
        // starting point.
        if (mGroupInfo != null && mGroupInfo.isManager()) {
            ActivityNavDiscovery.getInstance().startUpdateGroupDesc(this, mGroupId, mGroupInfo.gdes, true, getPageInfo(), 2044);
        }
    }

    void startCarMsgSet() {
        ActivityNavDiscovery.getInstance().startGroupSetCarMsg(this, getPageInfo(), mGroupId);
    }

    /** The card holds the group's QR link, as a user's card holds theirs. */
    void showGroupQRCodePage() {
        // Needs the loaded details for the QR link, name and picture; the last argument is always
        // null here.
        if (mGroupInfo != null) {
            ActivityNav.qrcode().startGroupQRCodePage(this, getPageInfo(), mGroupInfo.qrcode, mGroupInfo.gname,
                    mGroupInfo.gpic, null);
        }
    }

    /** The header's menu: report the group, or leave it when I am in it. */
    void showDialog() {
        if (mGroupInfo == null) {
            return;
        }
        // The menu always holds report at position 0 and, only for members, leave at position 1.
        final boolean member = mGroupInfo.isJoinGroup();
        final CommonActionDialog dialog = new CommonActionDialog(this);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.group_report)));
        if (member) {
            items.add(new ActionDialogAdapter.FontColor(getString(R.string.group_exit)));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Because leave exists only for members, any position other than 0 means leave.
                if (position == 0) {
                    ActivityNavDiscovery.getInstance().startGroupsInformActivity(mActivity,
                            PublicInformActivity.VALUE_INFORM_TYPE_GROUP, mGroupId, getPageInfo());
                } else {
                    exit();
                }
            }
        });
        dialog.show();
    }

    private void exit() {
        GroupWebService.getInstance().exitUserGroup(true, mGroupId, new MyAppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteUserGroupsTask.QueryParams q, Void v, AppServerResJO r) {
                // After leaving, the page closes rather than reloading.
                finish();
            }

            @Override
            public void onFailure(DeleteUserGroupsTask.QueryParams q, Void v, AppServerResJO r) {
                // Failures only toast and leave the page open.
                ToastUtils.showFailure(mActivity, r);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusManager.global().unregister(this);
    }
}
