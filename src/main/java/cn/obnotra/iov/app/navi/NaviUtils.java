/*
 * Wraps the add and delete navigation-address web calls so that each one shows a blocking dialog,
 * sends its request through CarWebService, then dismisses the dialog and reports the outcome. Both
 * methods build the same callback. Responses are ignored once a BaseActivity is destroyed. A
 * server failure shows the response's failure toast and a thrown error shows a generic error
 * toast, and both end in onFailed, while success ends in onCompleted.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;

public class NaviUtils {
    /**
     * Passed through as setType to the web calls.
     */
    public static final int SET_TYPE_HOME = 0;
    public static final int SET_TYPE_COMP = 1;
    public static final int SET_TYPE_FAVOR = 2;

    /**
     * Passed through as isRecommend to addNaviAddr.
     */
    public static final int IS_RECOMMEND = 1;
    public static final int NOT_RECOMMEND = 0;

    /**
     * Called once per request, after the dialog step, for whichever outcome the service reports;
     * onFailed covers both server failures and thrown errors.
     */
    public interface OnOperateCompletedListener{
        void onCompleted();
        void onFailed();
    }

    /**
     * A new dialog is created and shown for each call before the request goes out, so overlapping
     * calls each own their dialog. listener may be null.
     */
    public static void addNaviAddr(Activity activity , int setType, int isRecommend, String cid, NaviAddrInfo addrInfo, OnOperateCompletedListener listener){

        final BlockDialog mBlockDialog = new BlockDialog(activity);
        mBlockDialog.show();

        CarWebService.getInstance().addNaviAddr(true, setType, isRecommend, cid, addrInfo,
                new MyAppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Only BaseActivity exposes a destroyed check; any other activity always
                        // accepts the response.
                        if (activity instanceof BaseActivity) {
                            return !((BaseActivity) activity).isDestroyedCompat();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // Dismissal is skipped when the activity is null or finishing, but the
                        // listener is still notified.
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }

                        if(listener != null){
                            listener.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }
                        // Shows the failure message carried by the server response.
                        ToastUtils.showFailure(activity, appServerResJO);

                        if(listener != null){
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }
                        // No response object is available here, so only a generic error toast is
                        // shown.
                        ToastUtils.showError(activity);

                        if(listener != null){
                            listener.onFailed();
                        }
                    }
                });
    }


    /**
     * Mirrors addNaviAddr for removing the address identified by addrId, with the same dialog,
     * acceptance and outcome handling.
     */
    public static void delNaviAddr(Activity activity , long addrId, int setType, String cid, OnOperateCompletedListener listener){

        final BlockDialog mBlockDialog = new BlockDialog(activity);
        mBlockDialog.show();

        CarWebService.getInstance().delNaviAddr(true, addrId, setType, cid,
                new MyAppServerTaskCallback<DelNaviAddrTask.QueryParams, DelNaviAddrTask.BodyJO, AppServerResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Same destroyed-activity check as in addNaviAddr.
                        if (activity instanceof BaseActivity) {
                            return !((BaseActivity) activity).isDestroyedCompat();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(DelNaviAddrTask.QueryParams queryParams, DelNaviAddrTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // As in addNaviAddr, the listener hears the result even when dismissal is
                        // skipped.
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }

                        if(listener != null){
                            listener.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(DelNaviAddrTask.QueryParams queryParams, DelNaviAddrTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }
                        ToastUtils.showFailure(activity, appServerResJO);

                        if(listener != null){
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (activity != null && !activity.isFinishing()) {
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }
                        ToastUtils.showError(activity);

                        if(listener != null){
                            listener.onFailed();
                        }
                    }
                });
    }
}
