/*
 * Handles the result of a request that likes an activity, working on the icon, count text and
 * layout it is given. The caller disables the layout before starting the request, and every
 * outcome re-enables it. Only a successful response marks the icon as liked, raises the count and
 * plays the animation.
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
import cn.obnotra.iov.app.webapi.task.ZanActivityTask;

public class ThumbUpTaskCallback extends MyAppServerTaskCallback<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> {
    private Context mContext;
    private ImageView mThumbUpIv;
    private TextView mThumbUpNumTv;
    private LinearLayout mThumbUpLayout;

    public ThumbUpTaskCallback(Context context, ImageView thumbUpIv, TextView thumbUpNumTv, LinearLayout layout) {
        mContext = context;
        mThumbUpIv = thumbUpIv;
        mThumbUpNumTv = thumbUpNumTv;
        mThumbUpLayout = layout;
    }

    @Override
    public void onSuccess(ZanActivityTask.QueryParams queryParams, ZanActivityTask.BodyJO bodyJO, AppServerResJO response) {
        // Re-enabled first, so the layout becomes clickable again even when the response does not
        // report success.
        mThumbUpLayout.setEnabled(true);
        if (response != null && response.isSuccess()) {
            // Tag 1 is the liked state that DetailDataHolder reads on the next tap to choose a
            // cancel request instead of a like.
            mThumbUpIv.setTag(1);
            // The count is read back from the text view, so the text must be a plain integer; for
            // example "12" becomes "13".
            int thumbUpNumInt = Integer.valueOf(mThumbUpNumTv.getText().toString());
            mThumbUpNumTv.setText(String.valueOf(thumbUpNumInt + 1));
            AnimationUtils.thumbUpAnim(mThumbUpIv);
        }
    }

    @Override
    public void onFailure(ZanActivityTask.QueryParams queryParams, ZanActivityTask.BodyJO bodyJO, AppServerResJO response) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showFailure(mContext, response);
    }

    @Override
    public void onError(Throwable t) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        // Only a BaseActivity that reports itself destroyed gives false; any other context accepts
        // the response.
        if (mContext instanceof BaseActivity) {
            return !((BaseActivity)mContext).isDestroyedCompat();
        }
        return true;
    }
}
