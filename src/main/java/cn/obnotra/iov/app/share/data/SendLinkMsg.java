/*
 * Shares a titled link. The caller-supplied share type picks the saved picture for QQ and Qzone
 * and is passed to WeiXin. It also gates Weibo, which is skipped when the type is null. Where a
 * description is needed, getShareContent substitutes the link's top domain. Chat sends only the
 * bare URL as a text message, and the discovery circle does nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

public class SendLinkMsg extends BaseSendMessage {

    private String mTitle;
    private String mShareUrl;
    private ShareUtils.ShareType mShareType;


    public SendLinkMsg(String title, String shareUrl, ShareUtils.ShareType shareType) {
        mTitle = title;
        mShareUrl = shareUrl;
        mShareType = shareType;
    }


    @Override
    public boolean shareByMessage(Context context, String targetId, String chatType) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(userId, targetId, chatType);
        // Only the URL is sent; the title is not included in the chat message.
        Message message = messageFactory.createTextMessage(mShareUrl);
        return appHelper.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // The SMS body is the title immediately followed by the URL, with no separator.
        ShareUtils.shareBySMS(context, mTitle + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeline) {
        // The WeiXin description is the link's top domain, not separate content.
        ShareUtils.shareToWeiXin(context, mTitle, getShareContent(mShareUrl), mShareUrl, isTimeline, mShareType);
    }

    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {
        // isSaveSuc yields a saved picture path or an empty value; an empty value shows a
        // save-failure toast instead of sharing.
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(picPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, getShareContent(mShareUrl), mShareUrl, picPath);
            Log.e("XYZ", "SendLinkMsg path =" + picPath);
        } else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByQzone(Context context) {
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        // Same picture check as QQ, then the single path is wrapped in the list Qzone expects.
        if (MyTextUtils.isNotEmpty(picPath)) {
            ArrayList<String> picArray = new ArrayList<>();
            picArray.add(picPath);
            ShareUtils.shareByQzone((Activity) context, mTitle, getShareContent(mShareUrl), mShareUrl, picArray);
        } else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByWeibo(Context context) {
        // With a null share type, Weibo sharing is skipped silently, with no toast.
        if (null != mShareType) {
            ShareUtils.shareToWeibo(context, mShareUrl, mTitle, mShareType);
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    /**
     * url 解析
     */
    private String getShareContent(String url) {
        // The domain extraction is done entirely by AppUtils.getTopDomain; this method adds no
        // parsing of its own.
        String humpHost = AppUtils.getTopDomain(url);
        return humpHost;
    }

}
