/*
 * Shows short on-screen messages through two toast views that are created lazily and shared across
 * the whole process: CommonToastView for plain, success and failure messages, and HoneyToastView
 * for a second style. Each view is built by the first call that needs it, using that call's
 * Context, and every later call reuses it. The convenience methods take a string, a string
 * resource or a server response message and forward it to showToast with the flag that the view's
 * show method receives.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ui.CommonToastView;
import cn.obnotra.iov.app.util.ui.HoneyToastView;
import cn.cstonline.peldeno3.R;

public final class ToastUtils {
    
    /**
     * Built from the Context of the first showToast call and kept in a static field afterwards, so
     * later calls do not use their Context to create a view.
     */
    private static CommonToastView mToastView;
    private static HoneyToastView mHoneyToastView;
    
    public static void showToast(Context context, String tip, boolean isSuccess) {
        if (mToastView == null) {
            mToastView = new CommonToastView(context);
        }
        mToastView.show(tip, isSuccess);
    }

    public static void showHoneyToast(Context context, String tip) {
        if (mHoneyToastView == null)
            mHoneyToastView = new HoneyToastView(context);
        mHoneyToastView.show(tip, true);
    }
    
    
    public static void show(Context context, String tip) {
        showToast(context, tip, false);
    }
    
    public static void showSuccess(Context context, String tip) {
        showToast(context, tip, true);
    }
    
    /**
     * Shows the message text carried in the server response, so failure must be non-null because
     * getMsg is called on it.
     */
    public static void showFailure(Context context, AppServerResJO failure) {
        showToast(context, failure.getMsg(), true);
    }
    
    public static void showFailure(Context context, String failure) {
        showToast(context, failure, false);
    }

    public static void showError(Context context) {

        showToast(context, context.getString(R.string.net_timed_out_retry), true);
    }
    
    public static void showClientError(Context context) {
        showToast(context, context.getString(R.string.error), true);
    }
    
    public static void showSavePicFail(Context context) {
        showToast(context, context.getString(R.string.save_picture_fail), true);
    }
}
