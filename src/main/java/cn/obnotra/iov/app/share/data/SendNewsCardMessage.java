/*
 * Shares a news card given as a title, a summary, a link and a prebuilt MessageBody.NewsCard. Chat
 * sends the card through OutgoingMessageFactory and returns the controller's result. SMS, WeChat,
 * QQ, Qzone, Weibo and copy hand the title, summary and link to ShareUtils. QQ and Qzone first
 * need a saved NEWS_CARD share image.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

public class SendNewsCardMessage extends BaseSendMessage {

    private ShareUtils.ShareType mShareType;
    private MessageBody.NewsCard mCardmessage;
    private String mShareUrl;
    private String mSummary;
    private String mTitle;

    public SendNewsCardMessage(String title, String summary, String targetUrl, MessageBody.NewsCard cardMessage) {
        mTitle = title;
        mSummary = summary;
        mCardmessage = cardMessage;
        mShareUrl = targetUrl;
        // Always NEWS_CARD. It picks the saved image for QQ and Qzone and is passed to the WeChat
        // and Weibo helpers.
        mShareType = ShareUtils.ShareType.NEWS_CARD;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverUid, String chatType) {
        AppHelper helper = AppHelper.getInstance();
        String sendId = helper.getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(sendId, receiverUid, chatType);
        // The chat message carries the summary as its text and the card body prepared by the
        // caller.
        Message message = factory.createInstructCardNews(mSummary, mCardmessage);
        return helper.getMessageController().sendMessage(sendId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // Title and url are joined with no separator, so "News" and "u/2" become "Newsu/2".
        ShareUtils.shareBySMS(context, mTitle + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeLine) {
        ShareUtils.shareToWeiXin(context, mTitle, mSummary, mShareUrl, isTimeLine, mShareType);
    }

    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {
        // An empty path means there is no saved share image, so a toast is shown in place of the
        // QQ share.
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mSummary, mShareUrl, shareImageLocalPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(shareImageLocalPath);
            ShareUtils.shareByQzone((Activity) context, mTitle, mSummary, mShareUrl, imgUrlList);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // Weibo's text is the title, whereas WeChat, QQ and Qzone send the summary as the body.
        ShareUtils.shareToWeibo(context, mShareUrl, mTitle, mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }
}
