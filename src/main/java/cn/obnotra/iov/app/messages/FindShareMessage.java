/*
 * Shares a discovery object, named by an id and a type, through SMS or WeChat once the server has
 * returned the share content for it. Each share call first makes an asynchronous shareRequest
 * through DiscoveryWebService. The callback then uses the shareType it captured to pick the SMS
 * intent or the WeChat helper. Failures and errors are shown as toasts. Sharing into an in-app
 * group is not supported.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.cstonline.peldeno3.R;

public class FindShareMessage extends BaseSendMessage {

    protected String mObjId;
    private int mObjType;
    /**
     * Internal codes that tell the request callback which target to send the server's content to.
     */
    private final static int  SHARE_TO_SMS = 1;
    private final static int SHARE_TO_WEIXIN_FRIEND = 2;
    private final static int SHARE_TO_WEIXIN_FRIEND_CIRCLE = 3;

    public FindShareMessage(String objId,int objType){
        mObjId = objId;
        mObjType = objType;
    }

    /**
     * Always returns false without sending anything.
     */
    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        return false;
    }

    @Override
    public void shareBySMS(Context context) {
        share(context,SHARE_TO_SMS);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        share(context,isCircle ? SHARE_TO_WEIXIN_FRIEND_CIRCLE : SHARE_TO_WEIXIN_FRIEND);
    }

    /**
     * The context and shareType are final because the anonymous callback reads them after the
     * request finishes.
     */
    private void share(final Context context,final int shareType) {
        DiscoveryWebService.getInstance().shareRequest(true, mObjId, mObjType, 3, new MyAppServerGetTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.ResJO>() {
            @Override
            public void onFailure(ShareRequestTask.QueryParams queryParams, Void aVoid, ShareRequestTask.ResJO resJO) {
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onSuccess(ShareRequestTask.QueryParams queryParams, Void aVoid, ShareRequestTask.ResJO resJO) {
                // A successful response with no result is treated as a failure and shows the
                // link-share-failure toast.
                if (resJO != null && resJO.result != null) {
                    // SMS uses only smscontent, while WeChat uses title, url, content and pic; a
                    // shareType outside the three codes does nothing.
                    switch (shareType){
                        case SHARE_TO_SMS:
                            sharetoSMS(context, resJO.result.smscontent);

                            break;
                        case SHARE_TO_WEIXIN_FRIEND:
                                shareToWechat(context,false,resJO.result.title, resJO.result.url,resJO.result.content,resJO.result.pic);

                            break;
                        case SHARE_TO_WEIXIN_FRIEND_CIRCLE:
                            shareToWechat(context,true,resJO.result.title,resJO.result.url,resJO.result.content,resJO.result.pic);
                            break;
                    }
                }else{
                    ToastUtils.show(context, PeldenoApplication.getInstance().getString(R.string.link_share_failure));
                }
            }

            // A thrown error shows the generic error toast, unlike onFailure, which passes the
            // response on to ToastUtils.showFailure.
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(context);
            }
        });
    }

    private void sharetoSMS(Context context, String content) {
        // An ACTION_SENDTO intent with an "smsto:" URI and no number opens the SMS app with only
        // the body filled in from "sms_body".
        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intentSMS.putExtra("sms_body", content);
        context.startActivity(intentSMS);
    }
    private void shareToWechat(Context context, boolean isFriendCircle, String title, String webpageUrl, String description, String icoUrl){
        // The app is registered with WeChat before every share, so a share works without any
        // earlier registration step.
        ShareWXFriendsUtils.regToWx(context);
        ShareWXFriendsUtils.handShareContent(context, title, webpageUrl, description, icoUrl, isFriendCircle);

    }
}
