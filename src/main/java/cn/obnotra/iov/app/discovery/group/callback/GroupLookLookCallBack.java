/*
 * Handles the response of a group-detail request and routes the user based on it. A result whose
 * role is 0 sends a join request through GroupWebService. Any other role calls startGroupChat. A
 * missing result, a failed response and an error all call startGroupDetail. The listener is the
 * only receiver of these outcomes; when it is null nothing happens, not even the join request.
 * acceptResp lets the base callback drop responses that arrive after a BaseActivity context has
 * been destroyed.
 */
package cn.obnotra.iov.app.discovery.group.callback;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

public class GroupLookLookCallBack
        extends MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO> {
    private String mGroupId;
    private Context mContext;
    private GroupLookLookListener mLookListener;

    public GroupLookLookCallBack(Context context, String groupId, GroupLookLookListener listener) {
        mContext = context;
        mGroupId = groupId;
        mLookListener = listener;
    }

    @Override
    public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void postParams,
                          GetGroupDetailTask.ResJO resObj) {
        // A successful response can still carry no result, and that case is handled like a
        // failure, so the user falls back to the detail screen.
        if (resObj.result != null) {
            success(resObj.result.role);
        } else {
            failure();
        }
    }

    private void success(int role) {
        if (mLookListener == null) {
            return;
        }
        if (role == 0) {
            // The context is cast to Activity for JoinGroupCallBack, so this branch needs an
            // Activity context. The listener is not called here, and what follows the join is left
            // to that callback.
            GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack((Activity) mContext, mGroupId));
        } else {
            mLookListener.startGroupChat();
        }
    }

    @Override
    public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void postParams,
                          GetGroupDetailTask.ResJO resObj) {
        failure();
    }

    @Override
    public void onError(Throwable error) {
        failure();
    }

    private void failure() {
        if (mLookListener != null) {
            mLookListener.startGroupDetail();
        }
    }

    @Override
    public boolean acceptResp() {
        // A context that is not a BaseActivity cannot be checked for destruction, so its responses
        // are always accepted.
        if (mContext instanceof BaseActivity) {
            return !((BaseActivity) mContext).isDestroyedCompat();
        }
        return true;
    }

    public interface GroupLookLookListener {
        void startGroupChat();

        void startGroupDetail();
    }
}
