/*
 * Handles the server's reply to a request to join a group and decides where the user goes next.
 * The constructor takes the page info from the host, which must be a BaseActivity. On success, any
 * non-blank tip is shown, then the result flag picks the route. Flag 1 opens the group chat and
 * posts a RefreshDataEvent, and only when the group id is not empty. Flag 2 opens the group detail
 * screen, and any other flag goes nowhere. A failed call or a thrown error shows a toast and also
 * opens the group detail screen.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;

/**
 * 加入群
 */
public class JoinGroupCallBack extends MyAppServerTaskCallback<JoinGroupTask.QueryParams,
        JoinGroupTask.Body, JoinGroupTask.ResJO> {

    private Activity mActivity;
    private  String mGroupId;
    private  PageInfo mPageInfo;

    public JoinGroupCallBack(Activity activity, String groupId){
        this.mActivity = activity;
        this.mGroupId = groupId;
        // Captured once here, so all later navigation uses the page info from the moment this
        // callback was created.
        mPageInfo = ((BaseActivity)mActivity).getPageInfo();
    }
    @Override
    public void onSuccess(JoinGroupTask.QueryParams queryParams,
                          JoinGroupTask.Body body,
                          JoinGroupTask.ResJO resJO) {
        // Reads resJO.result directly; the tip is shown before any navigation, whatever the flag
        // is.
        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
            ToastUtils.showSuccess(mActivity, resJO.result.tip);
        }
        if(resJO.result.flag == 1){
            //进入群聊，并刷新数据
            if(MyTextUtils.isNotEmpty(mGroupId)){
                ActivityNav.chat().startCircleChatToMap(mActivity,
                        mGroupId, "6", false, null);
                // Posted after the chat screen is started so that listeners on the global bus
                // reload their data.
                EventBusManager.global().post(new RefreshDataEvent(true));
            }
        }else if(resJO.result.flag == 2){
            ActivityNavDiscovery.getInstance().startGroupDetailActivity(
                    mActivity, mGroupId, mPageInfo);
        }
    }

    @Override
    public void onFailure(JoinGroupTask.QueryParams queryParams,
                          JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
        // Even after a failure the user still lands on the group detail screen, the same place
        // flag 2 leads to.
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(
                mActivity, mGroupId, mPageInfo);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showError(mActivity);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(
                mActivity, mGroupId, mPageInfo);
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
