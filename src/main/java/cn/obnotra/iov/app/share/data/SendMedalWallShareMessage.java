/*
 * Shares one car's medal wall through each channel overridden here: in-app chat, SMS, WeChat, the
 * discovery topic composer, QQ, Qzone, Weibo and clipboard copy. The constructor sets every text,
 * link and id value, and the methods here only read them afterwards, so the channel methods are
 * independent and can be called in any order. Chat builds a medal-wall message with
 * OutgoingMessageFactory and returns the message controller's result. QQ and Qzone first need a
 * locally saved share image for the MEDAL_WALL type.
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
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendMedalWallShareMessage extends BaseSendMessage {

    private String mTargetUrl;
    private String mSMSContent;
    private String mPicUrl;
    private String mTitle;
    private String mContent;
    private String mCid;
    /**
     * Fixed to MEDAL_WALL. It picks the saved share image for QQ and Qzone and is passed to the
     * WeChat and Weibo helpers.
     */
    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.MEDAL_WALL;
    private String mShareId;

    public SendMedalWallShareMessage(String cId, String targetUrl, String smsContent, String title, String picUrl,
                                     String content, String shareId) {
        mTargetUrl = targetUrl;
        mContent = content;
        mSMSContent = smsContent;
        mPicUrl = picUrl;
        mTitle = title;
        mCid = cId;
        mShareId = shareId;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverUid, final String chatType) {
        // Resolves the car's display name from mCid, which becomes the format argument for
        // whichever string resource is chosen below.
        final String carNumber = Tools.getCarDisplayNameById(mCid);
        // chat type "6" is a group chat; everything else gets the friend text
        String contentText = "6".equals(chatType)
                ? AppHelper.getInstance().getString(R.string.p2p_medal_your_message_in_group, carNumber)
                : AppHelper.getInstance().getString(R.string.p2p_medal_my_message_in_friend, carNumber);

        // The current user's id is both the factory's sender and the id handed to sendMessage. The
        // method returns whatever the message controller reports.
        String sendId = AppHelper.getInstance().getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(sendId, receiverUid, chatType);
        Message message = factory.createInstructMedalWallShare(mShareId, contentText, mCid, "C10030103");
        return AppHelper.getInstance().getMessageController().sendMessage(sendId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // The two values are joined with no separator: smsContent "My medals: " and url "u/1" give
        // "My medals: u/1". A null field is appended as the text "null".
        ShareUtils.shareBySMS(context, mSMSContent + mTargetUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeLine) {
        ShareUtils.shareToWeiXin(context, mTitle, mContent, mTargetUrl, isTimeLine, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        // Opens the topic composer with a "view"/"medal_wall" quote pointing at mTargetUrl. The
        // context must be an Activity that is also a BaseActivity, or the casts below throw
        // ClassCastException.
        CommentQuoteData quoteData = new CommentQuoteData();
        quoteData.des = context.getString(R.string.common_text_title_my_medal);
        quoteData.data.url = mTargetUrl;
        quoteData.type = "view";
        quoteData.data.type = "medal_wall";
        quoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context,
                null, 5, quoteData, ((BaseActivity) context).getPageInfo());
    }

    @Override
    public void shareByQQ(Context context) {
        // An empty returned path means no share image is available, so a save-failure toast is
        // shown and QQ is not opened.
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mTargetUrl, shareImageLocalPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            // Qzone takes a list of images, so the single saved path is wrapped in a one-element
            // list.
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(shareImageLocalPath);
            ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mTargetUrl, imgUrlList);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // Weibo receives the link and body text only; mTitle is not used on this channel.
        ShareUtils.shareToWeibo(context, mTargetUrl, mContent, mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        // Only the link is copied, with no title or content.
        ShareUtils.shareByCopy(context, mTargetUrl);
    }
}
