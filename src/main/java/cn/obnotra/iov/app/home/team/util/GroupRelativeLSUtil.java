/*
 * Drives starting or joining a group's location share. createOrJoinLS asks TeamUtils for the
 * group's share status and either opens the share map or collects the user's bound cars and picks
 * one. A dialog is shown when there are several cars. The choice is posted to
 * ChooseCarBackHandler, which calls TeamUtils.createOrJoinLocationShare or joinTeam depending on
 * mActionType. mGroupId, mActionType and hasExistsLS are set during each call and read later by
 * the handler, and clearData resets them at the start of every call. showLSGroups queries status
 * for all the user's groups and collects those with a live share the user is in.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组群位置共享相关：创建或加入组群位置共享，选择共享车辆
 */
public class GroupRelativeLSUtil {

    /**
     * HANDLE_WHAT_PERSON carries no car, so the handler proceeds with a null carId.
     */
    private static final int HANDLE_WHAT_PERSON = 1;// 没有车辆
    private static final int HANDLE_WHAT_CAR = 2;// 选择车辆
    private static final int HANDLE_WHAT_GROUP = 3;// 选择我的组群

    /**
     * Dialog item positions index this list directly, so its order must match the items built in
     * chooseLSCar.
     */
    private List<CarInfo> mAllBindCarlist = new ArrayList<>();// 我所有的车辆（不只是这个组群的车辆）
    /**
     * Holds the subset of bound cars that GroupData reports as already belonging to mGroupId.
     */
    private List<CarInfo> mCarlist = new ArrayList<>();
    private String mGroupId;
    /**
     * Set in the status callback and passed to createOrJoinLocationShare so TeamUtils knows
     * whether a share already runs.
     */
    private boolean hasExistsLS = false;// 位置共享是否仍在有效期内
    private String mUserId;
    /**
     * Kept so that a pick or a new createOrJoinLS call can dismiss the open car chooser.
     */
    private AlertDialog mCarDialog;
    private ChooseCarBackHandler mHandler;
    private ChooseGroupBackHandler mGroupHandler;
    private ActionType mActionType = ActionType.CREATE_JOIN_OPEN;

    /**
     * The handler uses the no-argument Handler constructor, so it binds to the looper of the
     * thread running this constructor, and every car choice is handled there.
     */
    public GroupRelativeLSUtil(Activity activity) {
        mUserId = AppHelper.getInstance().getAccountData().getUserId();
        mHandler = new ChooseCarBackHandler(activity);
    }

    /**
     * 创建或者加入指定组群的位置共享；
     * 
     * @param mActivity
     * @param groupId
     * @param actionType ActionType.CREATE_JOIN_OPEN；ActionType.JOIN
     */
    public void createOrJoinLS(final Activity mActivity, final String groupId,
            final ActionType actionType) {
        // Resetting first dismisses a chooser left open by an earlier call and drops that call's
        // group and action.
        clearData();// 1.数据，控件状态初始化
        if (MyTextUtils.isEmpty(groupId)) {
            return;// 2.组群ID非空才能继续操作
        }
        // These values are stored in fields because both the asynchronous status callback and the
        // handler read them later.
        this.mGroupId = groupId;
        this.mActionType = actionType;
        List<String> groupIds = new ArrayList<>();// 3.获取本组群是否已开启位置共享
        groupIds.add(groupId);

        // Only one group id is sent, so the callback reads just the first result.
        TeamUtils.getGroupTeamStatus(mActivity, new BlockDialog(mActivity), groupIds,
                new TeamStatusCallback() {

                    @Override
                    public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> infos) {
                        if (infos != null && !infos.isEmpty()) {
                            GroupTeamStatusTask.ResJO.Result.GroupStatusInfo res = infos.get(0);
                            // res.end is compared in seconds. With end 5000, the share is live at
                            // 4999 seconds and expired at 5000.
                            hasExistsLS = System.currentTimeMillis() / 1000 < res.end;
                            // The switch uses the field, not the parameter, so a newer
                            // createOrJoinLS call made before this callback arrives changes the
                            // branch taken.
                            switch (mActionType) {
                                case CREATE_JOIN_OPEN:
                                    // Under CREATE_JOIN_OPEN, a live share the user is already in
                                    // opens the map directly. Otherwise a car is chosen, and
                                    // hasExistsLS later decides between creating and joining.
                                    if (hasExistsLS && res.inshare) {
                                        if (mActivity instanceof CircleChatActivity) {
                                            ((CircleChatActivity) mActivity).changeFragment(true,
                                                    false);
                                        } else {
                                            TeamUtils.jumpTeamMap((BaseActivity) mActivity,
                                                    mGroupId);
                                        }
                                    } else {
                                        // With no bound cars, getMyCarList posts
                                        // HANDLE_WHAT_PERSON and chooseLSCar posts nothing. Both
                                        // paths are queued, so the handler runs after this
                                        // callback returns.
                                        getMyCarList(mActivity);
                                        chooseLSCar(mActivity);// 4.选择车辆
                                    }
                                    break;
                                case JOIN:
                                    // Under JOIN, an expired share only shows a notice. A live
                                    // share opens the map if the user is in it, or asks for a car
                                    // otherwise.
                                    if (hasExistsLS) {
                                        if (res.inshare) {
                                            if (mActivity instanceof CircleChatActivity) {
                                                ((CircleChatActivity) mActivity).changeFragment(
                                                        true, false);
                                            } else {
                                                TeamUtils.jumpTeamMap((BaseActivity) mActivity,
                                                        mGroupId);
                                            }
                                        } else {
                                            getMyCarList(mActivity);
                                            chooseLSCar(mActivity);// 4.选择车辆
                                        }
                                    } else {
                                        DialogUtils.showAlertDialog(mActivity,
                                                mActivity.getString(R.string.tip),
                                                mActivity.getString(R.string.chat_share_end),
                                                mActivity.getString(R.string.text_know_the),
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * Car lists are not reset here; getMyCarList clears them before refilling.
     */
    private void clearData() {
        mGroupId = null;
        hasExistsLS = false;
        mActionType = ActionType.CREATE_JOIN_OPEN;
        if (mCarDialog != null) {
            mCarDialog.dismiss();
            mCarDialog = null;
        }
    }

    /**
     * 我的车辆中，是该组群车辆的车辆列表
     * 
     * @param activity
     */
    private void getMyCarList(Activity activity) {
        // Clearing first keeps repeated calls from accumulating cars.
        mAllBindCarlist.clear();// 我的车辆
        mCarlist.clear();// 我的车辆中是该组群车辆的车辆列表
        AppHelper appHelper = AppHelper.getInstance();
        List<CarInfo> carlist = appHelper.getCarData().getMyBoundCarList(appHelper.getUserId());// 我的车辆
        // A null or empty list posts the no-car message and leaves both lists empty.
        if (carlist == null || carlist.isEmpty()) {
            mHandler.sendEmptyMessage(HANDLE_WHAT_PERSON);// 没有车辆
            return;
        }// 我的车辆
        for (CarInfo carInfo : carlist) {
            if (carInfo != null) {
                // Cars without an id are skipped, so they can never be offered or posted.
                if (!MyTextUtils.isEmpty(carInfo.carId)) {
                    mAllBindCarlist.add(carInfo);// 我所有的车辆

                    // 4.判断本车辆是否已经在组群中，是的放入本组群车辆的列表中
                    GroupData groupData = GroupData.getInstance(activity);
                    if (groupData.isCarInGroup(mUserId, carInfo.carId, mGroupId)) {
                        mCarlist.add(carInfo);// 将已在本组群的车加入mCarlist列表
                    }
                }
            }
        }
    }

    /**
     * 选择位置共享的车辆
     */
    private void chooseLSCar(Activity activity) {
        // Two or more cars show a chooser, and exactly one car is posted at once. With zero cars
        // nothing is posted here, because getMyCarList already posted HANDLE_WHAT_PERSON.
        if (mAllBindCarlist.size() > 1) {// 有多辆车，弹出提示选择车辆
            List<DialogListAdapter.Item> items = new ArrayList<DialogListAdapter.Item>();
            // Items are built in list order, which is why the clicked position can index
            // mAllBindCarlist.
            for (int i = 0; i < mAllBindCarlist.size(); i++) {
                DialogListAdapter.Item item = new DialogListAdapter.Item();
                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                item.des = mAllBindCarlist.get(i).getDisplayName();
                items.add(item);
            }

            mCarDialog = DialogUtils.showListItenChooseDiadog(activity, items,
                    new DialogListAdapter.CallBack() {

                        @Override
                        public void onItemClick(int postion, DialogListAdapter.Item item) {
                            // The chooser is dismissed before posting so it is closed by the time
                            // the handler calls TeamUtils.
                            if (mCarDialog != null) {
                                mCarDialog.dismiss();
                            }
                            Message msg = new Message();
                            msg.what = HANDLE_WHAT_CAR;
                            // The chosen CarInfo travels in msg.obj, and the handler extracts its
                            // carId.
                            msg.obj = mAllBindCarlist.get(postion);
                            mHandler.sendMessage(msg);
                        }
                    });

        } else if (mAllBindCarlist.size() == 1) {
            Message msg = new Message();
            msg.what = HANDLE_WHAT_CAR;
            msg.obj = mAllBindCarlist.get(0);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Turns a posted car choice, or the lack of one, into the create-or-join or join request for
     * the group stored in the outer fields.
     */
    private class ChooseCarBackHandler extends Handler {
        private Activity mActivity;
        private BlockDialog mBlockDialog;

        public ChooseCarBackHandler(Activity activity) {
            mActivity = activity;
            // One BlockDialog is created here and reused for every request this handler sends.
            mBlockDialog = new BlockDialog(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // carId stays null for HANDLE_WHAT_PERSON, for any other code, or when msg.obj is not
            // a CarInfo.
            String carId = null;
            switch (msg.what) {
                case HANDLE_WHAT_PERSON:
                    break;
                case HANDLE_WHAT_CAR:
                    if (msg.obj != null && msg.obj instanceof CarInfo) {
                        CarInfo car = (CarInfo) msg.obj;
                        carId = car.carId;
                    }
                    break;
                default:
                    break;
            }
            // mActionType, hasExistsLS and mGroupId are read when the message is handled, not when
            // it was posted.
            switch (mActionType) {
                case CREATE_JOIN_OPEN:
                    TeamUtils.createOrJoinLocationShare(mActivity, mBlockDialog, hasExistsLS,
                            mGroupId, carId);
                    break;
                case JOIN:
                    TeamUtils.joinTeam(mActivity, mBlockDialog, mGroupId, carId);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 展示我的组群，选择当前操作组群
     * 
     * @param activity
     */
    public void showLSGroups(Activity activity) {
        List<GroupInfo> mMyAllGroupList;// 我的所有组群
        String meId = AppHelper.getInstance().getUserId();
        mMyAllGroupList = AppHelper.getInstance().getGroupData().getAllGroupInfo(meId);

        // 获取组群是否已开启位置共享
        List<String> groupIds = new ArrayList<>();
        // All group ids go into a single status request, so one callback receives the results for
        // every group.
        for (GroupInfo groupInfo : mMyAllGroupList) {
            groupIds.add(groupInfo.groupId);
        }

        TeamUtils.getGroupTeamStatus(activity, new BlockDialog(activity), groupIds,
                new TeamStatusCallback() {

                    @Override
                    public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> infos) {
                        if (infos != null && !infos.isEmpty()) {
                            List<GroupInfo> list = new ArrayList<>();
                            for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo res : infos) {
                                // A group qualifies only if the user is in its share and the share
                                // end, in seconds, is still in the future.
                                if (res.inshare) {// 我已在该组群的位置共享中
                                    if (System.currentTimeMillis() / 1000 < res.end) {// 位置共享未过期
                                        // The GroupInfo is looked up by the gid from the result,
                                        // not by position in mMyAllGroupList.
                                        GroupInfo groupInfo = AppHelper
                                                .getInstance()
                                                .getGroupData()
                                                .getGroupInfo(AppHelper.getInstance().getUserId(),
                                                        res.gid);
                                        list.add(groupInfo);
                                    }
                                }
                            }

                            // Created once and then reused on later calls.
                            if (mGroupHandler == null) {
                                mGroupHandler = new ChooseGroupBackHandler();
                            }
                        }
                    }
                });

    }

    /**
     * Reads a GroupInfo from HANDLE_WHAT_GROUP messages when msg.obj holds one; other codes leave
     * it null.
     */
    private class ChooseGroupBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            GroupInfo groupInfo = null;
            switch (msg.what) {
                case HANDLE_WHAT_GROUP:
                    if (msg.obj != null && msg.obj instanceof GroupInfo) {
                        groupInfo = (GroupInfo) msg.obj;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getInt exposes each constant's number: JOIN is 0 and CREATE_JOIN_OPEN is 1.
     */
    public enum ActionType {
        JOIN(0), CREATE_JOIN_OPEN(1);

        private int value;

        ActionType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }
}
