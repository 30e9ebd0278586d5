/*
 * Shares a Kplay collection using text and URLs given at construction rather than captured images.
 * Two picture URLs are kept. WeiXin and Weibo receive mPictureUrl, while QQ, Qzone, chat messages
 * and the discovery quote use mPeldenoPicUrl. The discovery path packs the collection id into a
 * JSON payload inside a ktrar URL before opening the topic publisher. SMS does nothing.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendKplayCollectionMessage extends BaseSendMessage {
    /**
     * All six values are set once in the constructor and are not checked for null anywhere in this
     * class.
     */
    private String mTitle, mPictureUrl, mKplayCollectionId, mCollectionContent, mTargetUrl, mPeldenoPicUrl;

    public SendKplayCollectionMessage(String title, String pictureUrl, String kplayCollectionId, String collectionContent, String targetUrl, String peldenoPicUrl) {
        mTitle = title;
        mPictureUrl = pictureUrl;
        mKplayCollectionId = kplayCollectionId;
        mCollectionContent = collectionContent;
        mTargetUrl = targetUrl;
        mPeldenoPicUrl = peldenoPicUrl;

    }

    /**
     * Has an empty body, so the SMS channel does nothing for a collection.
     */
    @Override
    public void shareBySMS(Context context) {
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeline) {

        ShareUtils.shareToWeiXinByFind(context, mTitle, mCollectionContent, mTargetUrl, mPictureUrl, isTimeline);

    }

    @Override
    public void shareByFind(Context context) {
        //发现圈
        CommentQuoteData cMData = new CommentQuoteData();
        // The quote text is the collection content behind a fixed Kplay prefix.
        cMData.des = "Kplay\uff1a" + mCollectionContent;
        // Builds {"type":"kplay_collection","data":{"id":<id>}}. A JSONException is only printed,
        // and the URL below is still built from whatever was added. With org.json, putting a null
        // id removes the key, leaving "data" empty.
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("type", "kplay_collection");
            JSONObject data = new JSONObject();
            data.put("id", mKplayCollectionId);
            dataObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON string is appended as the ktrar_data query value of the quote link.
        cMData.data.url = "ktrar://?ktrar_data=" + dataObject.toString();
        cMData.type = "view";
        cMData.data.type = "kplay_collection";
        cMData.img = mPeldenoPicUrl;
        // The context is cast to Activity and BaseActivity, so this path requires a BaseActivity
        // context.
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, cMData, ((BaseActivity) context).getPageInfo());


    }

    @Override
    public void shareByQQ(Context context) {

        // QQ and Qzone use mPeldenoPicUrl, while WeiXin and Weibo use mPictureUrl.
        ShareUtils.shareByQQ((Activity) context, mTitle, mCollectionContent, mTargetUrl, mPeldenoPicUrl);

    }

    @Override
    public void shareByQzone(Context context) {

        // Qzone takes a list, so the single mPeldenoPicUrl is wrapped in a one-element list.
        ArrayList<String> picArray = new ArrayList<>();
        picArray.add(mPeldenoPicUrl);
        ShareUtils.shareByQzone((Activity) context, mTitle, mCollectionContent, mTargetUrl, picArray);

    }

    @Override
    public void shareByWeibo(Context context) {

        // Uses mPictureUrl like WeiXin; the final argument is passed as null.
        ShareUtils.shareToWeiboByFind(context, mTargetUrl, mCollectionContent, mPictureUrl, null);

    }

    @Override
    public void shareByCopy(Context context) {

        ShareUtils.shareByCopy(context, mTargetUrl);

    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String chatType) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(userId, targetId, chatType);
        // The chat message carries the Peldeno picture URL, content, title and collection id, but
        // not the target URL.
        Message message = messageFactory.createInstructKplayCollectionShare(mPeldenoPicUrl, mCollectionContent, mTitle, mKplayCollectionId);
        return appHelper.getMessageController().sendMessage(userId, message);
    }
}
