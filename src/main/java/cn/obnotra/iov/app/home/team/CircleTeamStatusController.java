/*
 * Polls the team status of one group on the main thread while updates are started.
 * startUpdateTeamData posts a request at once. Each response is reported to the DataListener
 * together with whether the cached team data says the team is ongoing, and then the next request
 * is posted 3 seconds later. stopUpdateTeamData removes the pending run and bumps a generation
 * counter, so responses from before the stop neither report nor reschedule. The context must be a
 * BaseActivity, because each request casts it.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.ArrayList;
import java.util.List;

public class CircleTeamStatusController {

    /**
     * Delay between handling a response and posting the next request: 1000 * 3 = 3000 ms.
     */
    private static final int GET_MEMBER_LIST_INTERVAL = 1000 * 3;


    private final String mGroupId;
    private final Context mContext;
    private final Handler mHandler;

    private DataListener mDataListener;
    private boolean mIsUpdateStatusStarted;
    /**
     * Incremented on each stop and copied into every request, so a response can tell whether a
     * stop happened after it was sent.
     */
    private int mUpdateGeneration;

    private Runnable mGetCircleTeamMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            getGroupTeamStatus();
        }
    };


    public CircleTeamStatusController(Context context, String groupId) {
        mGroupId = groupId;
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static CircleTeamInfo getCircleTeamInfo(String circleTeamId) {
        return AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(circleTeamId);
    }

    public void setDataListener(DataListener dataListener) {
        mDataListener = dataListener;
    }

    public boolean isTeamOngoing() {
        CircleTeamInfo circleTeamInfo = getCircleTeamInfo(mGroupId);
        // Reads the locally cached team info; a group with no cached entry counts as not ongoing.
        return circleTeamInfo != null ? circleTeamInfo.isTeamOngoing() : false;
    }


    public void startUpdateTeamData() {
        startUpdateMemberListData();
    }

    public void stopUpdateTeamData() {
        stopUpdateMemberListData();
    }


    //########################## 更新车队状态 ##########################

    private void startUpdateMemberListData() {
        // The flag makes repeated start calls harmless: only the first posts the runnable, so a
        // single polling loop runs.
        if (!mIsUpdateStatusStarted) {
            mIsUpdateStatusStarted = true;
            mHandler.post(mGetCircleTeamMemberListRunnable);
        }
    }

    private void stopUpdateMemberListData() {
        // Clearing the flag also keeps an already running request from reporting or rescheduling,
        // because its callback checks the flag and the generation.
        mIsUpdateStatusStarted = false;
        // Example: start runs with generation 0 and a request is in flight; stop makes it 1, and
        // start posts a new request carrying 1; the old response sees 0 ≠ 1 and drops out, even
        // though the flag is set again.
        mUpdateGeneration++;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
    }

    private void loopUpdateMemberListData() {
        if (mIsUpdateStatusStarted) {
            mHandler.postDelayed(mGetCircleTeamMemberListRunnable, GET_MEMBER_LIST_INTERVAL);
        }
    }

    private void getGroupTeamStatus() {
        if (!mIsUpdateStatusStarted) {
            return;
        }
        // A blank group id sends no request and schedules no next run.
        if (MyTextUtils.isBlank(mGroupId)) {
            return;
        }
        List<String> groupIds = new ArrayList<>();
        groupIds.add(mGroupId);
        final int generation = mUpdateGeneration;
        TeamUtils.getGroupTeamStatus((BaseActivity)mContext, null, groupIds, new TeamStatusCallback() {
            @Override
            public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> statusList) {
                if (!mIsUpdateStatusStarted || generation != mUpdateGeneration) {
                    return;
                }
                // Only this group's id was requested, so the first entry is taken as its status.
                GroupTeamStatusTask.ResJO.Result.GroupStatusInfo info = statusList.get(0);
                if (mDataListener != null) {
                    long currTimeSeconds = System.currentTimeMillis() / 1000;
                    long compareTime = 0;
                    if (currTimeSeconds < info.end) {
                        compareTime = -1;
                    } else if (currTimeSeconds == info.end) {
                        compareTime = 0;
                    } else {
                        compareTime = 1;
                    }
                    // Reports the ongoing state from the cached data alongside num, inshare, start
                    // and end from the response.
                    mDataListener.onStatusUpdate(isTeamOngoing(), info.num, info.inshare,
                            info.start, info.end);
                }
                // Rescheduling happens even when no listener is set, so polling continues until
                // stop is called.
                loopUpdateMemberListData();
            }
        });
    }


    public interface DataListener {
        void onStatusUpdate(boolean isTeamOngoing, int count, boolean inshare, long start, long end);
    }
}
