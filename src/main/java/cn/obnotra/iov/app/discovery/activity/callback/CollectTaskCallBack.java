/*
 * Handles the server's reply to adding an activity to the favourites and updates the favourite
 * button to match. Each path re-enables mCollectionIb, whether the call succeeds, fails or throws.
 * A confirmed success sets the button tag to 1 and swaps in the already-collected selector image.
 * The same success also posts CollectActivityEvent(true, id) on the global bus.
 * CancelCollectTaskCallBack does the reverse with tag 0.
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
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;
import cn.cstonline.peldeno3.R;

/**
 * 收藏
 */
public class CollectTaskCallBack extends MyAppServerTaskCallback<CollectActivityTask.QueryParams,
        CollectActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    private long mActivityId;

    //更改收藏图标状态
    private ImageButton mCollectionIb;
    //点击收藏后，有个效果
    private ImageView mCollectionIv;

    public CollectTaskCallBack(Context context, long activityId,
                               ImageButton collectionIb, ImageView collectionIv){
        mContext = context;
        mActivityId = activityId;
        mCollectionIb = collectionIb;
        mCollectionIv = collectionIv;
    }
    @Override
    public void onSuccess(CollectActivityTask.QueryParams queryParams,
                          CollectActivityTask.BodyJO body, AppServerResJO resJO) {
        mCollectionIb.setEnabled(true);
        // Unlike the cancel callback, a null response is checked here and treated as no success,
        // leaving the icon unchanged.
        if(resJO != null && resJO.isSuccess()){
            // Set to 1 here and to 0 in CancelCollectTaskCallBack, so the tag follows the last
            // confirmed favourite state.
            mCollectionIb.setTag(1);
            mCollectionIb.setImageResource(R.drawable.already_collection_btn_selector);
            EventBusManager.global().post(
                    new CollectActivityEvent(true, mActivityId));
        }
    }

    @Override
    public void onFailure(CollectActivityTask.QueryParams queryParams,
                          CollectActivityTask.BodyJO body, AppServerResJO resJO) {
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
