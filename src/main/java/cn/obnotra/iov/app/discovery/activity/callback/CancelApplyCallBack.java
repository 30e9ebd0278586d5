/*
 * Handles the server's reply to cancelling an activity registration. When the server confirms
 * success, it posts an ApplyActivityEvent with the activity id and the value 1 on the global event
 * bus, then records a statistics event. A reply without success shows its message in a toast. A
 * failed call passes the whole response to the failure toast, and a thrown error shows a generic
 * error toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * 取消报名
 */
public class CancelApplyCallBack
        extends MyAppServerTaskCallback<CancelApplyActivityTask.QueryParams,
        CancelApplyActivityTask.BodyJO, AppServerResJO> {

    private Activity mActivity;
    private long mActivityId;

    public CancelApplyCallBack(Activity activity, long activityId) {
        mActivity = activity;
        mActivityId = activityId;
    }

    @Override
    public void onSuccess(CancelApplyActivityTask.QueryParams queryParams,
                          CancelApplyActivityTask.BodyJO body, AppServerResJO resJO) {
        if (resJO.isSuccess()) {
            // Other screens learn about the cancellation through the global bus, not through a
            // direct call.
            EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 1));
            PeldenoStatsCommonAgent.onEvent(mActivity, "051711");//取消报名
        } else {
            // This path passes the message string, while onFailure passes the whole response
            // object to ToastUtils.showFailure.
            ToastUtils.showFailure(mActivity, resJO.getMsg());
        }
    }

    @Override
    public void onFailure(CancelApplyActivityTask.QueryParams queryParams,
                          CancelApplyActivityTask.BodyJO body, AppServerResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity host is destroyed; any other Activity always returns
        // true.
        if (mActivity instanceof BaseActivity) {
            return !((BaseActivity) mActivity).isDestroyedCompat();
        } else {
            return true;
        }
    }
}
