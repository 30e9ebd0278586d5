/*
 * Holds a topic's picture URL, content, merchant title and type, and shares them into a chat
 * session as an outgoing topic-share message sent as the current user. shareByMessage picks the
 * visible text, builds the message with OutgoingMessageFactory and returns the message
 * controller's send result.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.data.FindShareMessage;
import cn.obnotra.iov.app.sys.AppHelper;

public class TopicShareMessage extends FindShareMessage {

    private TopicTypeEnum mTopicTypeEnum;
    private String mPictureUrl;
    private String mTopicContent;
    private String mMerchantTopicTitle;

    public TopicShareMessage(String objId, String pictureUrl, String topicContent, String merchantTopicTitle, TopicTypeEnum topicTypeEnum) {
        // Same base constructor call as ActivityShareMessage, but with a fixed second argument of
        // 0.
        super(objId, 0);
        this.mPictureUrl = pictureUrl;
        this.mTopicContent = topicContent;
        this.mMerchantTopicTitle = merchantTopicTitle;
        this.mTopicTypeEnum = topicTypeEnum;
    }

    @Override
    public boolean shareByMessage(Context context, String sessionId, String sessionType) {
        AppHelper app = AppHelper.getInstance();
        String ownerId = app.getUserId();
        // With no merchant title the message falls back to a fixed default text. Otherwise the
        // merchant title becomes the message text and is also passed separately as the last
        // argument.
        String sendText = TextUtils.isEmpty(mMerchantTopicTitle) ? "我看过了，你看了吗？" : mMerchantTopicTitle;
        Message message = new OutgoingMessageFactory(ownerId,
                sessionId, sessionType)
                .createInstructTopicShare(mPictureUrl, mTopicContent, sendText, mTopicTypeEnum.getType(), mObjId, mMerchantTopicTitle);

        return app.getMessageController()
                .sendMessage(ownerId, message);
    }


    public static enum TopicTypeEnum {
        USER_TOPIC_DETAIL("user_topic_detail"),
        MERCHANT_TOPIC_DETAIL("merchant_topic_detail");

        private String mType;

        TopicTypeEnum(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
