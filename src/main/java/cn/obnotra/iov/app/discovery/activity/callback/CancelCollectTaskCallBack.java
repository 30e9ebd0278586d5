/*
 * Handles the server's reply to removing an activity from the favourites and updates the favourite
 * button to match. Each path re-enables mCollectionIb, whether the call succeeds, fails or throws.
 * Only a confirmed success sets the button tag to 0 and swaps in the not-collected selector image.
 * The same success also posts a CollectActivityEvent(false, id) on the global bus.
 * CollectTaskCallBack does the reverse with tag 1.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.cstonline.peldeno3.R;

/**
 * 取消收藏
 */
public class CancelCollectTaskCallBack extends MyAppServerTaskCallback<CancelCollectActivityTask.QueryParams,
        CancelCollectActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    private long mActivityId;

    //更改收藏图标状态
    private ImageButton mCollectionIb;
    //点击收藏后，有个效果
    private ImageView mLeftHeartIv;
    private  ImageView mRightHeartIv;

    public CancelCollectTaskCallBack(Context context, long activityId,
                                     ImageButton collectionIb, ImageView leftHeartIv, ImageView rightHeartIv){
        mContext = context;
        mActivityId = activityId;
        mCollectionIb = collectionIb;
        mLeftHeartIv = leftHeartIv;
        mRightHeartIv = rightHeartIv;
    }

    @Override
    public void onSuccess(CancelCollectActivityTask.QueryParams queryParams,
                          CancelCollectActivityTask.BodyJO body, AppServerResJO resJO) {
        // Re-enabled before checking the result, so the button accepts clicks again even if the
        // server reports no success.
        mCollectionIb.setEnabled(true);
        if (resJO.isSuccess()) {
            // Set to 0 here and to 1 in CollectTaskCallBack, so the tag follows the last confirmed
            // favourite state.
            mCollectionIb.setTag(0);
            mCollectionIb.setImageResource(R.drawable.collection_btn_selector);
            // Other screens showing the same activity can update from this bus event.
            EventBusManager.global().post(
                    new CollectActivityEvent(false, mActivityId));
        }
    }

    @Override
    public void onFailure(CancelCollectActivityTask.QueryParams queryParams,
                          CancelCollectActivityTask.BodyJO body, AppServerResJO resJO) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showFailure(mContext, resJO);
    }

    @Override
    public void onError(Throwable e) {
        mCollectionIb.setEnabled(true);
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
