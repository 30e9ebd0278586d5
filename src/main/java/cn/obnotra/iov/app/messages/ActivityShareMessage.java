/*
 * Carries an activity's title, picture URL, address, start and end time, and type. When it is
 * shared into a chat session, shareByMessage turns those details into an outgoing event-share
 * message sent as the current user. The constructor only stores values. shareByMessage reads the
 * user id from the AppHelper singleton, builds the message through OutgoingMessageFactory with a
 * fixed invitation text, and returns what the message controller's sendMessage reports.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.data.FindShareMessage;
import cn.obnotra.iov.app.sys.AppHelper;

public class ActivityShareMessage extends FindShareMessage {

    private ActivityTypeEnum mTopicTypeEnum;
    private String mActivityTitle;
    private String mPictureUrl;
    private String mActivityAddr;
    private long mStartTime;
    private long mEndTime;

    public ActivityShareMessage(String objId, String actTitle, String pictureUrl, String actAddr, long startTime, long endTime, ActivityTypeEnum topicTypeEnum) {
        // Passes the id with a fixed second argument of 1, where TopicShareMessage passes 0.
        super(objId, 1);
        this.mActivityTitle = actTitle;
        this.mPictureUrl = pictureUrl;
        this.mActivityAddr = actAddr;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mTopicTypeEnum = topicTypeEnum;
    }

    @Override
    public boolean shareByMessage(Context context, String sessionId, String sessionType) {
        AppHelper app = AppHelper.getInstance();
        String ownerId = app.getUserId();
        // The activity type's string code and the inherited mObjId travel with the message, and a
        // null type makes getType throw a NullPointerException here.
        Message message = new OutgoingMessageFactory(ownerId,
                sessionId, sessionType)
                .createInstructEventShare(mActivityTitle, mPictureUrl, mStartTime, mEndTime, mActivityAddr,
                        "很有意思的活动，快快加入吧～", mTopicTypeEnum.getType(), mObjId);

        return app.getMessageController()
                .sendMessage(ownerId, message);
    }

    public static enum ActivityTypeEnum {
        ONLINE_ACTIVITY_INTRO("online_activity_intro"),
        OFFLINE_ACTIVITY_INTRO("offline_activity_intro"),
        CUSTOM_ACTIVITY_INTRO("custom_activity_intro");

        private String mType;

        ActivityTypeEnum(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
