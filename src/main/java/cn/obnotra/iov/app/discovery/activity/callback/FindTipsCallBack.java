/*
 * Stores the current user's new-message counts for topics and activities once the tip query
 * succeeds. Both counts are written to shared preferences under this user, and a FindTipEvent
 * carrying both counts is posted on the global event bus. Failure and error are ignored, so the
 * stored counts keep their earlier values.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FindTipEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.FindTipTask;

public class FindTipsCallBack extends
        MyAppServerGetTaskCallback<FindTipTask.QueryParams, FindTipTask.ResJO> {

    private Context mContext;
    private String mUserId;

    /**
     * The context and user id are kept for the whole callback, because onSuccess needs both to
     * pick the preference entries.
     */
    public FindTipsCallBack(Context mContext, String mUserId) {
        this.mContext = mContext;
        this.mUserId = mUserId;
    }

    @Override
    public void onSuccess(FindTipTask.QueryParams requestParams, Void context, FindTipTask.ResJO resJO) {
        if (resJO.isSuccess() && resJO.result != null) {
            //主题和活动新消息数量存在 SP中
            SharedPreferencesUtils.saveTopicNewMsgNumber(mContext, mUserId, resJO.result.subnum);
            SharedPreferencesUtils.saveActivityNewMsgNumber(mContext, mUserId, resJO.result.actnum);

            // Counts are saved even when both are zero, but an event goes out only if either is
            // positive. For example, subnum 0 and actnum 3 posts an event, while 0 and 0 only
            // saves.
            if (resJO.result.subnum > 0 || resJO.result.actnum > 0) {
                //主题和活动新消息数量不为0, 发通知
                EventBusManager.global().post(new FindTipEvent(resJO.result.subnum, resJO.result.actnum));
            }
        }
    }

    @Override
    public void onFailure(FindTipTask.QueryParams requestParams, Void context, FindTipTask.ResJO resJO) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

}
