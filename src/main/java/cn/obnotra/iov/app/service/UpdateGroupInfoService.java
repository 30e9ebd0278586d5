/*
 * Fetches group info and members from the server for group ids queued for one user, on a
 * background intent service. putGroupId and putGroupIds add ids to a shared static set under
 * QUEUE_LOCK and then start the service with ACTION_DO. When a different user id arrives, they
 * first discard the ids queued for the previous user. onHandleIntent checks the network, the login
 * and that the queue owner is the logged-in user before updateGroupInfo drains the set. The ids
 * are then requested in insertion order, and any running ACTION_DO request makes a new one a
 * duplicate.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.GroupWebService;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;
import com.cylemex.android.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UpdateGroupInfoService extends IgnoreDuplicateIntentService {

    private static final String TAG = "UpdateGroupInfoService";
    private static final String ACTION_DO = "cn.obnotra.iov.app.service.UpdateGroupInfoService.ACTION_DO";

    /**
     * Guards both sFreshGroupIds and sQueueUserId. The LinkedHashSet keeps insertion order and
     * stores a repeated id only once.
     */
    private static final Object QUEUE_LOCK = new Object();
    private static final LinkedHashSet<String> sFreshGroupIds = new LinkedHashSet<String>();
    /**
     * A null owner means nothing is queued; isUserChanged treats null as a changed user.
     */
    private static String sQueueUserId;

    private static void log(String msg) {
        Log.i(TAG, "## " + msg);
        LogUtils.writeServicesLog(TAG, "## " + msg);
    }

    /**
     * Null or empty ids are ignored; a valid id is wrapped in a one-element set so both entry
     * points share putGroupIds.
     */
    public static void putGroupId(Context context, String userId, String groupId) {
        if (groupId == null || groupId.isEmpty()) {
            return;
        }

        LinkedHashSet<String> groupIds = new LinkedHashSet<String>(1);
        groupIds.add(groupId);

        putGroupIds(context, userId, groupIds);
    }

    public static void putGroupIds(Context context, String userId, Set<String> groupIds) {
        // Nothing is queued and no service is started for an empty user id or an empty id set.
        if (userId == null || userId.isEmpty() || groupIds == null || groupIds.isEmpty()) {
            return;
        }

        synchronized (QUEUE_LOCK) {
            // Example: with ids queued for user A, a call for user B clears A's ids and sets B as
            // owner before adding B's ids, so A's ids are never fetched under B.
            if (!userId.equals(sQueueUserId)) {
                // user changed, clear data for old user
                clearQueueData();

                sQueueUserId = userId;
            }

            sFreshGroupIds.addAll(groupIds);
        }

        startService(context);
    }

    /**
     * Exceptions from startService are swallowed. Queued ids stay in the set until a later start
     * handles them or a user change clears them.
     */
    private static void startService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, UpdateGroupInfoService.class);
            intent.setAction(ACTION_DO);
            context.startService(intent);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with any other action do nothing.
        if (ACTION_DO.equals(intent.getAction())) {
            AppHelper appHelper = AppHelper.getInstance();
            // With no network the ids stay queued for a later start.
            if (!appHelper.getNetworkManager().isNetworkConnected()) {
                // network is off, work finish
                log("network is off, work finish");
            } else if (!appHelper.existLoggedInAccount()) {
                // no account loggedin, clear data, work finish
                clearQueueData();
                // The queue was cleared above, so ids queued before the logout are dropped.
                log("no account loggedin, work finish");
            } else if (isUserChanged(appHelper.getUserId())) {
                // user changed, work finish
                log("user changed, work finish");
            } else {
                // do the work

                try {
                    // Reached only with a network, a logged-in account and a queue owned by that
                    // account. When the owner differs, the queue is kept until putGroupIds for the
                    // logged-in user replaces it.
                    updateGroupInfo();

                    // work finish
                    log("work finish");
                } catch (Exception e) {
                    // do nothing, do not schedule next time
                    Log.e(TAG, "exception, work finish, do not schedule next time", e);
                    LogUtils.writeServicesLog(TAG, "--------checkCmdChannel 发生错误--------\n" + e.getMessage());
                }
            }

            LogUtils.writeServicesLog(TAG, "\n\n");
        }
    }

    /**
     * Null-safe comparison: a null owner or a different logged-in id both count as changed.
     */
    private boolean isUserChanged(String loggedInUserId) {
        return sQueueUserId == null || !sQueueUserId.equals(loggedInUserId);
    }

    private static void clearQueueData() {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.clear();
            sQueueUserId = null;
        }
    }

    private static void removeGroupId(String groupId) {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.remove(groupId);
        }
    }

    /**
     * The set is copied and cleared inside the lock so the network calls run outside it, while
     * callers can keep queuing new ids.
     */
    private void updateGroupInfo() {
        LinkedHashSet<String> freshGroupIds = new LinkedHashSet<String>();
        synchronized (QUEUE_LOCK) {
            freshGroupIds.addAll(sFreshGroupIds);
            sFreshGroupIds.clear();
        }

        if (freshGroupIds.isEmpty()) {
            return;
        }

        AppHelper appHelper = AppHelper.getInstance();
        for (String groupId : freshGroupIds) {
            if (groupId == null || groupId.isEmpty()) {
                continue;
            }

            // Checked again for each id because the account can change during the loop. Ids still
            // left in the copy after a break are not put back into the queue.
            if (!appHelper.existLoggedInAccount() || isUserChanged(appHelper.getUserId())) {
                // no account loggedin or user changed, work finish
                break;
            }

            GroupWebService.getInstance().getGroupInfoAndMember(false, groupId, null);
            // Removes the id if putGroupIds queued it again while this pass was running.
            removeGroupId(groupId);
        }
    }

    /**
     * Any two ACTION_DO intents count as duplicates; the pending ids live in the shared set, not
     * in the intent.
     */
    @Override
    protected boolean isDuplicateRequest(Intent newIntent, Intent runningIntent) {
        return isDuplicateAction(newIntent, runningIntent);
    }

}
