/*
 * Handles the server's reply to withdrawing a like and updates the like counter next to the icon.
 * Each path re-enables mThumbUpLayout, whether the call succeeds, fails or throws. On a confirmed
 * success the icon tag becomes 0, the displayed number is parsed and lowered by one, and the
 * cancel animation runs on the icon. The counter is kept only in the TextView, so its text must
 * hold a plain integer.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelZanActivityTask;

/**
 * 取消赞
 */
public class CancelThumbUpTaskCallback extends MyAppServerTaskCallback<CancelZanActivityTask.QueryParams,
            CancelZanActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    //更改图标状态
    private ImageView mThumbUpIv;
    private TextView mThumbUpNumTv;
    private LinearLayout mThumbUpLayout;

    public CancelThumbUpTaskCallback(Context context, ImageView thumbUpIv,
                                     TextView thumbUpNumTv, LinearLayout thumUpLayout){
        mContext = context;
        mThumbUpIv = thumbUpIv;
        mThumbUpNumTv = thumbUpNumTv;
        mThumbUpLayout = thumUpLayout;
    }

    @Override
    public void onSuccess(CancelZanActivityTask.QueryParams queryParams,
                          CancelZanActivityTask.BodyJO body, AppServerResJO resJO) {
        // Re-enabled before checking the result, so the layout accepts taps again even if the
        // server reports no success.
        mThumbUpLayout.setEnabled(true);
        if (resJO.isSuccess()) {
            mThumbUpIv.setTag(0);
            // Integer.valueOf works on the visible text; for example "12" becomes 11 and is
            // written back as "11".
            int num = Integer.valueOf(mThumbUpNumTv.getText().toString());
            num--;
            mThumbUpNumTv.setText(String.valueOf(num));
            AnimationUtils.cancelThumbUpAnim(mThumbUpIv);
        }
    }

    @Override
    public void onFailure(CancelZanActivityTask.QueryParams queryParams,
                          CancelZanActivityTask.BodyJO body, AppServerResJO resJO) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showFailure(mContext, resJO);
    }

    @Override
    public void onError(Throwable e) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showError(mContext);

    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity context is destroyed; any other Context always returns
        // true.
        if (mContext instanceof BaseActivity) {
            return !((BaseActivity) mContext).isDestroyedCompat();
        } else {
            return true;
        }
    }
}
