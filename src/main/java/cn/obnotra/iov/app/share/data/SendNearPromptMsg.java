/*
 * Shares a near-prompt result through chat, SMS, WeChat, the discovery composer, QQ, Qzone, Weibo
 * and copy. The data comes from a TeamNearPromptShareTask result item plus a CarNearPromptForSmall
 * record. Chat passes both objects to OutgoingMessageFactory and returns the controller's send
 * result. Every other channel reads fields of the result item, so a null item makes those methods
 * throw NullPointerException. The body text differs by channel, as noted at each call.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendNearPromptMsg extends BaseSendMessage {

    /**
     * Server result for the share. It supplies the url, title, content, SMS text and image path
     * used by the external channels.
     */
    private TeamNearPromptShareTask.ResJO.ResultItem mResultData;
    private ShareUtils.ShareType mShareType = ShareUtils.ShareType.NEAR_PROMPT;
    /**
     * Read only by the chat path, where it goes to the factory together with mResultData.
     */
    private CarNearPromptForSmall mCarNearPromptData;

    public SendNearPromptMsg(TeamNearPromptShareTask.ResJO.ResultItem resultItem,
                             CarNearPromptForSmall carNearPromptShareData) {
        mResultData = resultItem;
        mCarNearPromptData = carNearPromptShareData;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverUid, String chatType) {
        AppHelper helper = AppHelper.getInstance();
        String sendId = helper.getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(sendId, receiverUid, chatType);
        // Chat text is the fixed content for NEAR_PROMPT, not mResultData.content.
        String contentText = ShareUtils.getShareContent(mShareType);
        Message message = factory.createInstructNearPromptShare(contentText, mCarNearPromptData, mResultData);
        return helper.getMessageController().sendMessage(sendId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // SMS sends the server-provided text as is; no link is appended here.
        ShareUtils.shareBySMS(context, mResultData.smscontent);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeLine) {
        // WeChat is the only external channel here that uses mResultData.content. QQ, Qzone and
        // Weibo use the fixed NEAR_PROMPT content instead.
        ShareUtils.shareToWeiXin(context, getShareTitle(context), mResultData.content, mResultData.url, isTimeLine,
                mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        CommentQuoteData quoteData = new CommentQuoteData();
        quoteData.des = context.getString(R.string.near_remind);
        quoteData.data.url = mResultData.url;
        quoteData.type = "view";
        quoteData.data.type = "near_prompt_share";

        // The quote image is the server's image path, unlike the temp-file path the medal and PK
        // quotes use, so mResultData.img must be non-null.
        quoteData.img = mResultData.img.path;
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context,
                null, 5, quoteData, ((BaseActivity) context).getPageInfo());
    }

    @Override
    public void shareByQQ(Context context) {
        // An empty path means the share image was not saved, so the user gets a toast and QQ is
        // not opened.
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            String shareTitle = getShareTitle(context);
            String shareContent = ShareUtils.getShareContent(mShareType);
            ShareUtils.shareByQQ((Activity) context, shareTitle, shareContent, mResultData.url,
                    shareImageLocalPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            String shareTitle = getShareTitle(context);
            String shareContent = ShareUtils.getShareContent(mShareType);
            // Qzone expects an image list, so the single saved path is wrapped in a one-element
            // list.
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(shareImageLocalPath);
            ShareUtils.shareByQzone((Activity) context, shareTitle, shareContent,
                    mResultData.url, imgUrlList);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        String shareContent = ShareUtils.getShareContent(mShareType);
        ShareUtils.shareToWeibo(context, mResultData.url, shareContent, mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mResultData.url);
    }

    /**
     * The title comes straight from mResultData.title; context is not read.
     */
    private String getShareTitle(Context context) {
        String shareTitle = mResultData.title;
        return shareTitle;
    }
}
