/*
 * Shares a real-time track of one car, always under the REAL_TIME_TRACE share type. In-app chat
 * sharing builds text from the car's display name and the session type, then sends a time-trace
 * message with the share id and time range. Each external channel shares the stored URL directly,
 * with content text from ShareUtils.getShareContent and, where a title is used, a title read from
 * a string resource.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendRealTimeTrackMsg extends BaseSendMessage {

    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.REAL_TIME_TRACE;//实时轨迹

    private String mCarId;
    private String mShareUrl;
    private String mShareId;
    private long mStartTime;
    private long mEndTime;

    public SendRealTimeTrackMsg(String carId, String shareUrl, String shareId, long startTime, long endTime) {
        super();
        this.mCarId = carId;
        this.mShareUrl = shareUrl;
        this.mShareId = shareId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    @Override
    public boolean shareByMessage(Context context, String sessionId, String sessionType) {
        AppHelper app = AppHelper.getInstance();
        CarInfo mCarInfo = app.getCarData().getCarInfo(app.getUserId(), mCarId);
        // getCarInfo must find the car, and an empty nickname falls back to the plate number.
        String mCarDisplayName = MyTextUtils.isEmpty(mCarInfo.nickname) ? mCarInfo.plateNum : mCarInfo.nickname;

        String sendText;
        // Session type "6" selects the P2C text; any other value, null included, gets the P2P
        // text.
        if ("6".equals(sessionType)) {
            sendText = MessageStrFactory.getP2CCarRealTimeTrackMyMsg(mCarDisplayName);
        } else {
            sendText = MessageStrFactory.getP2PCarRealTimeTrackMyMsg(mCarDisplayName);
        }

        Message message = new OutgoingMessageFactory(app.getUserId(), sessionId, sessionType)
                .createInstructTimeTraceShare(sendText, mCarId, mShareId, mStartTime, mEndTime);
        return app.getMessageController().sendMessage(app.getUserId(), message);
    }

    //分享到短信
    @Override
    public void shareBySMS(Context context) {
        // The SMS body is the fixed share content followed directly by the URL.
        ShareUtils.shareBySMS(context, ShareUtils.getShareContent(mShareType) + mShareUrl);
    }

    //分享到微信或微信朋友圈
    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        ShareUtils.shareToWeiXin(context, getShareTitle(), ShareUtils.getShareContent(mShareType), mShareUrl, isCircle, mShareType);
    }

    @Override
    public void shareByQQ(Context context) {
        // An empty result from isSaveSuc skips the share. A non-empty one is passed as the last
        // argument, and context must be an Activity for the cast.
        String isSaved = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(isSaved)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(), ShareUtils.getShareContent(mShareType), mShareUrl, isSaved);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String isSaved = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(isSaved)) {
            ArrayList<String> list = new ArrayList<>();
            // Qzone receives the same string in a one-element list.
            list.add(isSaved);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(), ShareUtils.getShareContent(mShareType), mShareUrl, list);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getShareContent(mShareType), mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    private String getShareTitle() {
        // Read from the application's string resources on each call rather than stored in a field.
        return PeldenoApplication.getInstance().getString(R.string.peldeno_real_time_trace_share);
    }
}
