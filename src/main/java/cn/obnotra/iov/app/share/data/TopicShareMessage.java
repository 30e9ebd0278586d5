/*
 * Shares a discussion topic either as an in-app chat message or by quoting it in a new post
 * through the discovery topic editor. The chat path builds an instruct message from the picture
 * URL, topic content, a title with a default fallback, and the topic type code. The discovery path
 * first asks the server for quote details of the topic id held in the superclass. It then packs
 * the stored name, pictures, nested quote and content into a Cnt payload before opening the
 * publish screen.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.QuoteTopicDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class TopicShareMessage extends FindShareMessage {

    /**
     * Values are stored as given by the constructor; the chat path reads the first three, the
     * quote path the name, pictures, quote and content.
     */
    private String mPictureUrl;
    private String mTopicContent;
    /**
     * Used as the chat title when not empty, and also passed as given, even when empty, as the
     * message's last argument.
     */
    private String mMerchantTopicTitle;
    private TopicTypeEnum mTopicTypeEnum;
    private String mName;
    private ArrayList<PhotoResJo> mPicList;
    private CommentQuoteData mTopicQuote;
    private String mQuoteContent;

    /**
     * Set from shareUserId in the constructor and only read through getSendId.
     */
    private String mSendId;

    public String getSendId() {
        return mSendId;
    }

    /**
     * Its type string is sent as the topic type in the chat message and as the type in the quote
     * request.
     */
    public enum TopicTypeEnum {
        USER_TOPIC_DETAIL("user_topic_detail"),
        MERCHANT_TOPIC_DETAIL("merchant_topic_detail");
        private String mType = "";

        TopicTypeEnum(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public TopicShareMessage(String objId, String pictureUrl, String topicContent, String merchantTopicTitle,
                             String shareUserId, TopicTypeEnum topicTypeEnum, String title,
                             ArrayList<PhotoResJo> picList, CommentQuoteData topicQuote, String quoteContent) {
        super(objId, 0);
        mPictureUrl = pictureUrl;
        mTopicContent = topicContent;
        mMerchantTopicTitle = merchantTopicTitle;
        mSendId = shareUserId;
        mTopicTypeEnum = topicTypeEnum;
        mName = title;
        mPicList = picList;
        mTopicQuote = topicQuote;
        mQuoteContent = quoteContent;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverId, String chatChannel) {
        AppHelper appHelper = AppHelper.getInstance();
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(appHelper.getUserId(), receiverId, chatChannel);

        String title;
        // Null or empty titles fall back to the default topic title string.
        if (MyTextUtils.isEmpty(mMerchantTopicTitle)) {
            title = context.getString(R.string.topic_title_default);
        } else {
            title = mMerchantTopicTitle;
        }
        Message msg = messageFactory.createInstructTopicShare(mPictureUrl, mTopicContent,
                title, mTopicTypeEnum.getType(), mObjId, mMerchantTopicTitle);

        boolean result = appHelper.getMessageController().sendMessage(appHelper.getUserId(), msg);

        return result;
    }

    @Override
    public void shareByFind(Context context) {
        // Reads mType directly, which gives the same value as getType(); mTopicTypeEnum must be
        // non-null.
        getQuoteTopicDetail(context, mTopicTypeEnum.mType);
    }

    /**
     * Shows its own dialog, requests quote details for mObjId with the given type, and on success
     * opens the publish screen with the quote.
     */
    private void getQuoteTopicDetail(final Context context, final String topicType) {
        final BlockDialog blockDialog;
        // Each call builds a new dialog, so separate requests never share one and each callback
        // dismisses its own.
        blockDialog = new BlockDialog(context);
        blockDialog.show();

        QuoteTopicDetailTask.Data data = new QuoteTopicDetailTask.Data();
        data.subid = mObjId;
        data.type = topicType;
        DiscoveryWebService.getInstance().getQuoteTopicDetail(true, data,
                new MyAppServerTaskCallback<QuoteTopicDetailTask.QueryParams, QuoteTopicDetailTask.BodyJO,
                        QuoteTopicDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteTopicDetailTask.QueryParams waitToRegisterParams,
                                          QuoteTopicDetailTask.BodyJO waitToRegisterParams1,
                                          QuoteTopicDetailTask.ResJO queryTopicTaskResJO) {
                        blockDialog.dismiss();
                        // A null response or result closes the dialog and shows nothing more.
                        if (queryTopicTaskResJO != null && queryTopicTaskResJO.result != null) {
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = queryTopicTaskResJO.result.des;
                            quoteData.data.url = queryTopicTaskResJO.result.url;
                            quoteData.type = "view";
                            quoteData.data.type = "topic";
                            Cnt cnt = new Cnt();
                            // Only a non-empty name and non-null pictures, quote and content are
                            // copied; anything else keeps Cnt's default value.
                            if (MyTextUtils.isNotEmpty(mName)) {
                                cnt.name = mName;
                            }
                            if (mPicList != null) {
                                cnt.pics = mPicList;
                            }
                            if (mTopicQuote != null) {
                                cnt.quote = mTopicQuote;
                            }
                            if (mQuoteContent != null) {
                                cnt.content = mQuoteContent;
                            }
                            quoteData.data.cnt = cnt;
                            // The context is cast to Activity and BaseActivity here, so it must be
                            // a BaseActivity for a success to open the screen.
                            ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                                    5, quoteData, ((BaseActivity) context).getPageInfo());
                        }
                    }

                    @Override
                    public void onFailure(QuoteTopicDetailTask.QueryParams waitToRegisterParams,
                                          QuoteTopicDetailTask.BodyJO waitToRegisterParams1,
                                          QuoteTopicDetailTask.ResJO queryTopicTaskResJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(context, queryTopicTaskResJO);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        blockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses for a destroyed BaseActivity are ignored; any other context
                        // always accepts them.
                        if (context instanceof BaseActivity) {
                            return !((BaseActivity) context).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }
}
