/*
 * Wraps the team-related server requests (quote team, update team time, switch team status, batch
 * team status, create team and join team) in one shared UI pattern. Each helper first shows a
 * blocking dialog or loading view, then starts the web-service call with an anonymous callback. On
 * each outcome that callback hides the indicator, toasts on failure or error, and notifies the
 * caller's listener on success. UI work is guarded on the activity not finishing, and acceptResp
 * answers false once a BaseActivity reports itself destroyed. A successful create or join goes on
 * to the local team message, a GroupData lookup, navigation to the circle chat map and a stats
 * event, while showTeamSharePlat builds a position-share message kept in a static field and opens
 * the share dialog.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.share.data.PositionShareMsg;
import cn.obnotra.iov.app.share.listener.PositionShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddTeamMemberTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.ObjectSwitchTeamTask;
import cn.obnotra.iov.app.webapi.task.QuoteTeamTask;
import cn.obnotra.iov.app.webapi.task.UpdateTeamTimeTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and the class keeps no instance state; the request helpers take the
 * calling Activity so each callback can check its lifecycle before touching dialogs, toasts or
 * navigation.
 */
public class TeamUtils {

    /**
     * These status codes are compared as text. LEADER_EXIT and STARTER both hold "1", and
     * USER_EXIT and ENTER both hold "2", so a value on its own cannot tell the members of either
     * pair apart. CREATE_NEW_TEAM is an int rather than a string.
     */
    public static final String LEADER_EXIT = "1";
    public static final String USER_EXIT = "2";
    public static final String ENTER = "2";
    public static final int CREATE_NEW_TEAM = 1;
    public static final String STARTER = "1";
    public static final String TIME_OUT_EXIT = "3";

    /**
     * blockDialog must be non-null, because show() runs before any check. The caller's callback
     * fires only on success, and only when the activity is still alive and the dialog exists;
     * failure and error just dismiss and toast.
     */
    public static void getQuoteTeam(
            final Activity activity,
            final BlockDialog blockDialog,
            String gId,
            final QuitTeamCallback callback) {
        blockDialog.show();
        UserWebService.getInstance().quoteTeam(true, gId, new MyAppServerTaskCallback<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask.ResJO>() {


            @Override
            public void onSuccess(QuoteTeamTask.QueryParams queryParams, QuoteTeamTask.Body body, QuoteTeamTask.ResJO resJO) {

                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                }
            }

            @Override
            public void onFailure(QuoteTeamTask.QueryParams queryParams, QuoteTeamTask.Body body, QuoteTeamTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    blockDialog.dismiss();
                }
                // The toast sits outside the lifecycle guard, so it runs even while the activity
                // is finishing.
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showError(activity);
            }

            // Returns false only for a BaseActivity that reports itself destroyed; any other
            // Activity, and a null activity (the instanceof test fails), give true. The same check
            // is repeated in every request helper below.
            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Sends the new time for team gid. On success the listener gets the same time value that was
     * sent, not one read from the response, and it is called even if the activity is already
     * finishing.
     */
    public static void getUpdateTeam(
            final Activity activity,
            final BlockDialog blockDialog,
            String gid,
            final long time,
            final TeamChangeTimeCallback callback) {
        blockDialog.show();
        UserWebService.getInstance().updateTeamTime(true, gid, time, new MyAppServerTaskCallback<UpdateTeamTimeTask.QueryParams, UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO>() {


            @Override
            public void onSuccess(UpdateTeamTimeTask.QueryParams queryParams, UpdateTeamTimeTask.Body body, UpdateTeamTimeTask.ResJO resJO) {

                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                if (callback != null) {
                    callback.changeTime(time);
                }
            }

            @Override
            public void onFailure(UpdateTeamTimeTask.QueryParams queryParams, UpdateTeamTimeTask.Body body, UpdateTeamTimeTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Uses the SwitchShowView instead of a dialog: setLoading before the request, and
     * setLoadingGone in each of the three outcomes. callBack receives true from onSuccess and
     * false from failure or error, so a server rejection yields onSuccess(false) plus a failure
     * toast. callBack is skipped entirely once the activity is finishing.
     */
    public static void getObjectSwitchTeam(
            final Activity activity,
            String gid,
            String status,
            final SwitchShowView showView,
            final TaskCallBack callBack) {
        showView.setLoading();
        UserWebService.getInstance().objectSwitchTeam(true, gid, status, new MyAppServerTaskCallback<ObjectSwitchTeamTask.QueryParams, ObjectSwitchTeamTask.Body, ObjectSwitchTeamTask.ResJO>() {

            @Override
            public void onSuccess(ObjectSwitchTeamTask.QueryParams queryParams, ObjectSwitchTeamTask.Body body, ObjectSwitchTeamTask.ResJO resJO) {
                showView.setLoadingGone();
                if (callBack != null) {
                    if (activity != null && !activity.isFinishing()) {
                        callBack.onSuccess(true);
                    }
                }
            }

            @Override
            public void onFailure(ObjectSwitchTeamTask.QueryParams queryParams, ObjectSwitchTeamTask.Body body, ObjectSwitchTeamTask.ResJO resJO) {
                showView.setLoadingGone();
                if (callBack != null) {
                    if (activity != null && !activity.isFinishing()) {
                        callBack.onSuccess(false);
                    }
                }
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                showView.setLoadingGone();
                if (callBack != null) {
                    if (activity != null && !activity.isFinishing()) {
                        callBack.onSuccess(false);
                    }
                }
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Unlike the other helpers, blockDialog may be null here, since show() is guarded. The Handler
     * is bound to the main looper whatever thread calls this method.
     */
    public static void getGroupTeamStatus(
            final Activity activity,
            final BlockDialog blockDialog,
            List<String> gids,
            final TeamStatusCallback callback) {
        if (blockDialog != null) {
            blockDialog.show();
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        GroupWebService.getInstance().getGroupTeamStatus(true, gids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
            @Override
            public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                // The listener is called only when both result and result.gids are present. A
                // successful response with no gids list triggers no listener call and no toast.
                if (callback != null) {
                    if (resJO.result != null && resJO.result.gids != null) {
                        callback.teamStatus(resJO.result.gids);
                    }
                }
            }

            @Override
            public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, final GroupTeamStatusTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                // Posting through mainHandler makes the toast run on the UI thread, whichever
                // thread delivers this failure; onError does the same.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showFailure(activity, resJO);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showError(activity);
                    }
                });
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });


    }

    /**
     * Creates a team on an existing group. The activity must be a BaseActivity, because onSuccess
     * casts it to read its page info; blockDialog must be non-null for the initial show().
     */
    public static void createTeamForExistGroup(
            final Activity activity,
            final BlockDialog blockDialog,
            final String gId,
            String freq) {
        blockDialog.show();
        UserWebService.getInstance().createTeam(true, gId, freq, new MyAppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO>() {


            @Override
            public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                // Records team creation as a local message in group gId, then opens the chat map.
                sendLocalTeamMsg(gId);

                // The group type comes from the local GroupData entry for the current user and
                // gId, while the chat is opened with the gid returned by the server in
                // resJO.result.
                GroupInfo groupInfo = GroupData.getInstance(activity).getGroupInfo(AppHelper.getInstance().getUserId(), gId);
                ActivityNav.chat().startCircleChatStartMap(activity, resJO.result.gid, groupInfo.groupType, ((BaseActivity) activity).getPageInfo());
                // Only the circle-selection screen closes itself after success; any other calling
                // activity stays open beneath the chat.
                if (activity instanceof SelectCircleForTeamActivity) {
                    activity.finish();
                }
                // Reports the same event id as joinTeam, with "1" here and "2" there, so creation
                // and joining send different values.
                PeldenoStatsCommonAgent.onEvent(activity, "140108", "1");
            }

            @Override
            public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });

    }

    /**
     * Creates groups and a team in one request from the given TeamCreateRequest list. This call
     * passes the activity to the service instead of the boolean flag the other requests use.
     */
    public static void createTeamForCreatGroup(
            final Activity activity,
            final BlockDialog blockDialog,
            final ArrayList<TeamCreateRequest> groups) {
        blockDialog.show();
        GroupWebService.getInstance().createGroupForTeam(activity, groups, new MyAppServerTaskCallback<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO>() {


            @Override
            public void onSuccess(CreateTeamGroupTask.QueryParams queryParams, CreateTeamGroupTask.Body body, CreateTeamGroupTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }

                if (resJO.result != null) {
                    // The local team message is added only when result.isCreate equals 1. Any
                    // other value still looks up the group and opens its chat map, just without
                    // the message.
                    if (resJO.result.isCreate == 1) {
                        sendLocalTeamMsg(resJO.result.gid);
                    }
                    GroupInfo groupInfo = GroupData.getInstance(activity).getGroupInfo(AppHelper.getInstance().getUserId(), resJO.result.gid);
                    ActivityNav.chat().startCircleChatStartMap(activity, resJO.result.gid, groupInfo.groupType, ((BaseActivity) activity).getPageInfo());
                }
                // Finishing the selection screen and reporting the stats event happen even when
                // result is null and no chat was opened.
                if (activity instanceof SelectCircleForTeamActivity) {
                    activity.finish();
                }
                PeldenoStatsCommonAgent.onEvent(activity, "140108", "1");
            }

            @Override
            public void onFailure(CreateTeamGroupTask.QueryParams queryParams, CreateTeamGroupTask.Body body, CreateTeamGroupTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });

    }

    /**
     * Adds the current user to the team of gId. As with creation, the activity must be a
     * BaseActivity for the navigation cast, and blockDialog must be non-null.
     */
    public static void joinTeam(
            final Activity activity,
            final BlockDialog blockDialog,
            final String gId,
            String freq) {
        blockDialog.show();
        UserWebService.getInstance().addTeamMember(true, gId, freq, new MyAppServerTaskCallback<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO>() {


            @Override
            public void onSuccess(AddTeamMemberTask.QueryParams addTeamQueryParams, AddTeamMemberTask.BodyJO addTeamBodyJO, AddTeamMemberTask.ResJO addTeamResJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                GroupInfo groupInfo = GroupData.getInstance(activity).getGroupInfo(AppHelper.getInstance().getUserId(), gId);
                // Inside CircleChatActivity, a join switches the fragment in place with
                // changeFragment(true, false) instead of launching a new chat. Elsewhere it
                // navigates only if the group is known locally with a non-empty groupId; otherwise
                // nothing is opened.
                if (activity instanceof CircleChatActivity) {
                    ((CircleChatActivity) activity).changeFragment(true, false);
                } else if (groupInfo != null && MyTextUtils.isNotEmpty(groupInfo.groupId)) {
                    ActivityNav.chat().startCircleChatStartMap(activity, addTeamResJO.result.gid, groupInfo.groupType, ((BaseActivity) activity).getPageInfo());
                }
                PeldenoStatsCommonAgent.onEvent(activity, "140108", "2");
            }

            @Override
            public void onFailure(AddTeamMemberTask.QueryParams addTeamQueryParams, AddTeamMemberTask.BodyJO addTeamBodyJO, AddTeamMemberTask.ResJO resJO) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showFailure(activity, resJO);

            }

            @Override
            public void onError(Throwable error) {
                if (activity != null && !activity.isFinishing()) {
                    if (blockDialog != null) {
                        blockDialog.dismiss();
                    }
                }
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });

    }

    /**
     * Navigates straight to the team map without any request. The GroupData lookup runs before the
     * empty check, but navigation happens only for a non-empty groupId. A
     * SelectCircleForTeamActivity caller is finished unless it is already finishing.
     */
    public static void jumpTeamMap(
            BaseActivity activity,
            String groupId) {
        GroupInfo groupInfo = GroupData.getInstance(activity).getGroupInfo(AppHelper.getInstance().getUserId(), groupId);
        PageInfo pageInfo = activity.getPageInfo();
        if (MyTextUtils.isNotEmpty(groupId)) {
            ActivityNav.chat().startCircleChatStartMap(activity, groupId, groupInfo.groupType, pageInfo);
        }
        if (activity instanceof SelectCircleForTeamActivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * Adds a local outgoing text message from the current user to group gid through the message
     * controller, with type argument "6" and the callback_createTeam_2 string as text. A false
     * return is only logged; callers are not told and continue to navigate.
     */
    public static void sendLocalTeamMsg(String gid) {
        final AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getMessageController().addLocalSendTextMessage(appHelper.getUserId(), gid,
                "6",
                appHelper.getContext().getString(R.string.callback_createTeam_2))) {
            Log.e("CreateTeamTaskCallback", ":添加本地创建组队消息失败");
        }
    }

    /**
     * Static and shared by all calls: each showTeamSharePlat call replaces it, so it holds only
     * the most recent share message and outlives the dialog that uses it.
     */
    private static PositionShareMsg mPositionShareMsg;

    /**
     * An empty gid returns at once, without showing the dialog or sending any request. Otherwise
     * isCreate picks one of the two request helpers, which share the same dialog and freq.
     */
    public static void createOrJoinLocationShare(
            final Activity activity,
            final BlockDialog blockDialog,
            boolean isCreate,
            String gid,
            String freq) {
        if (MyTextUtils.isEmpty(gid)) {
            return;
        }
        if (!isCreate) {
            createTeamForExistGroup(activity, blockDialog, gid, freq);
        } else {
            joinTeam(activity, blockDialog, gid, freq);
        }
    }

    /**
     * The group owner gets share type 102 with the invite title; anyone else gets 202 with the
     * place title. Both use the same content string, and the listener shares the newly stored
     * mPositionShareMsg.
     */
    public static void showTeamSharePlat(Context context, String targetGid, boolean isOwnerByMe, PageInfo pageInfo) {
        mPositionShareMsg = new PositionShareMsg(targetGid, pageInfo);
        PositionShareListener positionShareListener = new PositionShareListener(context, mPositionShareMsg);
        if (isOwnerByMe) {
            ShareUtils.showSharePlatformDialog(context, 102,
                    positionShareListener, context.getString(R.string.invite_share_title),
                    context.getString(R.string.place_share_content));
        } else {
            ShareUtils.showSharePlatformDialog(context, 202,
                    positionShareListener, context.getString(R.string.place_share_title),
                    context.getString(R.string.place_share_content));
        }
    }

    /**
     * Single-result listener whose boolean carries the outcome: getObjectSwitchTeam passes true
     * only from its success path, and false from failure or error.
     */
    public interface TaskCallBack {
        void onSuccess(boolean isSuccess);
    }
}
