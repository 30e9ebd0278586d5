/*
 * Handles the server's answer to the activity-registration check and, on a positive result, opens
 * the registration screen. A successful call with a success flag builds a car-id list, which is
 * filled only for activity type 2 when the server returns ids. It then starts the screen with the
 * activity id, type, page info and request code. A negative result shows a failure toast, a failed
 * call shows a dialog with the server message, and a thrown error shows an error toast. acceptResp
 * depends on whether the hosting BaseActivity has been destroyed.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;

import java.util.ArrayList;

/**
 * 检查是否可以报名，成功了则跳转到报名界面
 */
public class ApplyCheckCallBack extends MyAppServerGetTaskCallback<ActivityApplicableTask.QueryParams,
        ActivityApplicableTask.ResJO> {

    private Activity mActivity;
    private long mActivityId;
    private int mActivityType;
    private int mRequestCode;

    public ApplyCheckCallBack(Activity activity, long activityId, int type, int requestCode) {
        mActivity = activity;
        mActivityId = activityId;
        mActivityType = type;
        mRequestCode = requestCode;
    }

    @Override
    public void onSuccess(ActivityApplicableTask.QueryParams queryParams, Void body,
                          ActivityApplicableTask.ResJO resJO) {
        if (resJO.isSuccess()) {
            //跳转到申报界面
            ArrayList<String> carids = new ArrayList<String>();
            if (mActivityType == 2
                    && resJO.result != null && resJO.result.carids != null
                    && !resJO.result.carids.isEmpty()) {
                carids.addAll(resJO.result.carids);
            }
            // The cast needs mActivity to be a BaseActivity so that its page info can be passed
            // along.
            ActivityNav.discovery().startApplyActivity(mActivity, mActivityId, mActivityType, carids,
                    ((BaseActivity) mActivity).getPageInfo(), mRequestCode);
            
        } else {
            ToastUtils.showFailure(mActivity, resJO);
        }
    }

    @Override
    public void onFailure(ActivityApplicableTask.QueryParams queryParams, Void body,
                          ActivityApplicableTask.ResJO resJO) {
        // The dialog shows the server's message, and its button only dismisses it.
        ActivityDialogUtils.showApplyFailedDialog(mActivity,
                resJO.getMsg(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity host reports itself destroyed; any other Activity
        // always returns true.
        if (mActivity instanceof BaseActivity) {
            return !((BaseActivity) mActivity).isDestroyedCompat();
        } else {
            return true;
        }
    }
}
