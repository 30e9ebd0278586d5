/*
 * Describes a car-dynamic share and sends it either as an in-app chat message or through SMS,
 * WeChat, QQ, Qzone, Weibo or the clipboard. The constructor used decides the path. When mTitle is
 * empty, as with the page-info and time-range constructors, each external channel except copy
 * opens the time-selection screen with a channel code and the page info. When a title was given,
 * the stored text and URL are shared directly. shareByMessage builds the chat text from the car's
 * display name and the session type.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public class SendCarDynamicMsg extends BaseSendMessage {
    /**
     * 我的爱车中爱车动态
     */
    public static final int FROM_CAR_DYNAMIC_ACTIVITY = 1;
    /**
     * 我的爱车中选择时间后分享爱车动态
     */
    public static final int FROM_SELECT_TIME_CAR_DYNAMIC = 2;
    /**
     * 点击分享短信分享，是从选择时间列表处
     */
    public static final int SMS_SHARE = 3;
    /**
     * 点击微信分享，是从选择时间列表处
     */
    public static final int WEIXIN_SHARE = 1;
    /**
     * 点击微信朋友圈分享，是从选择时间列表处
     */
    public static final int FRIEND_CIRCLE_SHARE = 2;
    /**
     * 点击qq分享，是从选择时间列表处
     */
    public static final int QQ_SHARE = 4;
    /**
     * 点击qq空间分享，是从选择时间列表处
     */
    public static final int QZONE_SHARE = 5;

    /**
     * 点击微博分享，是从选择时间列表处
     */
    public static final int WEIBO_SHARE = 6;
    /**
     * 点击卡乐先锋分享，是从选择时间列表处
     */
    public static final int PELDENO_SHARE = 7;

    /**
     * Has the same value as SMS_SHARE, and the channel codes WEIXIN_SHARE and FRIEND_CIRCLE_SHARE
     * reuse 1 and 2. Origin codes and channel codes therefore cannot be told apart by value.
     */
    public static final int FROM_MAP_CAR_DYNAMIC = 3;


    private String mCarId;
    private String mCarDynamicShareId;
    private long mStartTime;
    private long mEndTime;
    private String mSmsContent;
    private String mShareUrl;
    private String mTitle;
    private String mContent;
    private int mCarDynamicType;
    private PageInfo mPageInfo;

    /**
     * Public, and null when built with the time-range constructor. Every external channel except
     * SMS passes it on; SMS always uses CAR_DYNAMIC.
     */
    public ShareUtils.ShareType mExtenalShareType;

    /**
     * @param carId               车id
     * @param carDynamicShareId   爱车动态对应的id
     * @param shareSmsContent     爱车动态分享短信文字
     * @param carDynamicShareUrl  爱车动态分享url
     * @param carDynamicShareType 车动态类型 {@link ShareUtils.ShareType}
     */
    public SendCarDynamicMsg(String carId, String carDynamicShareId, long startTime, long endTime, String shareSmsContent, String carDynamicShareUrl,
                             String weiXinTitle, String weiXinContent, ShareUtils.ShareType carDynamicShareType, int carDynamicType) {
        // Only this constructor sets mTitle, so only it makes the external channels share at once
        // instead of opening the time-selection screen.
        mCarId = carId;
        mCarDynamicShareId = carDynamicShareId;
        mStartTime = startTime;
        mEndTime = endTime;
        mSmsContent = shareSmsContent;
        mShareUrl = carDynamicShareUrl;
        mTitle = weiXinTitle;
        mContent = weiXinContent;
        mExtenalShareType = carDynamicShareType;
        mCarDynamicType = carDynamicType;
    }

    /**
     * @param carId               车id
     * @param carDynamicShareType 车动态类型 {@link ShareUtils.ShareType}
     * @param pageInfo            路由page信息
     */
    public SendCarDynamicMsg(String carId, ShareUtils.ShareType carDynamicShareType, int carDynamicType, PageInfo pageInfo) {
        // Leaves the share id, times and texts unset; the page info is handed on to the
        // time-selection screen.
        mCarId = carId;
        mExtenalShareType = carDynamicShareType;
        mCarDynamicType = carDynamicType;
        mPageInfo = pageInfo;
    }

    /**
     * SendCarDynamicMsg类构造函数
     *
     * @param carId
     * @param carDynamicShareId
     * @param startTime
     * @param endTime
     */
    public SendCarDynamicMsg(String carId, String carDynamicShareId, long startTime, long endTime,
                             int carDynamicType) {
        super();
        // Leaves mExtenalShareType and mPageInfo null, carrying what the chat message needs.
        this.mCarId = carId;
        this.mCarDynamicShareId = carDynamicShareId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mCarDynamicType = carDynamicType;
    }

    @Override
    public boolean shareByMessage(Context context, String sessionId, String sessionType) {
        // The text depends on the session type. The message carries the car id, share id and time
        // range, and the result of sendMessage is returned.
        String sendText = getSendText(sessionType);
        AppHelper app = AppHelper.getInstance();
        Message message = new OutgoingMessageFactory(app.getUserId(), sessionId, sessionType)
                .createCarDynamicShare(sendText, mCarId,
                        mCarDynamicShareId, mStartTime, mEndTime);
        return app.getMessageController().sendMessage(AppHelper.getInstance().getUserId(),
                message);
    }

    //分享到短信
    @Override
    public void shareBySMS(Context context) {
        // An empty title opens the time-selection screen with SMS_SHARE. Otherwise the SMS body is
        // the SMS text followed directly by the URL, with no separator.
        if (MyTextUtils.isEmpty(mTitle)) {
            ActivityNav.car().startShareByTimeActivity(context, mCarId, ShareUtils.ShareType.CAR_DYNAMIC,
                    SMS_SHARE, mPageInfo);
        } else {
            ShareUtils.shareBySMS(context, mSmsContent + mShareUrl);
        }
    }

    //分享到微信
    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        // isCircle picks FRIEND_CIRCLE_SHARE or WEIXIN_SHARE for the time screen, or the timeline
        // flag for a direct WeChat share.
        if (MyTextUtils.isEmpty(mTitle)) {
            if (isCircle)
                ActivityNav.car().startShareByTimeActivity(context, mCarId, mExtenalShareType,
                        FRIEND_CIRCLE_SHARE, mPageInfo);
            else
                ActivityNav.car().startShareByTimeActivity(context, mCarId, mExtenalShareType,
                        WEIXIN_SHARE, mPageInfo);
        } else {
            if (isCircle) {
                ShareUtils.shareToWeiXin(context, mTitle, mContent, mShareUrl, true,
                        mExtenalShareType);
            } else {
                ShareUtils.shareToWeiXin(context, mTitle, mContent, mShareUrl, false,
                        mExtenalShareType);
            }
        }

    }

    @Override
    public void shareByQQ(Context context) {
        if (MyTextUtils.isEmpty(mTitle)) {
            ActivityNav.car().startShareByTimeActivity(context, mCarId, mExtenalShareType,
                    QQ_SHARE, mPageInfo);
        } else {
            // Nothing is shared when isSaveSuc returns an empty string. A non-empty result is
            // passed as the last argument, and context must be an Activity for the cast.
            String isSaved = ShareUtils.isSaveSuc(context, mExtenalShareType);
            if (MyTextUtils.isNotEmpty(isSaved)) {
                ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mShareUrl, isSaved);
            }
        }

    }

    @Override
    public void shareByQzone(Context context) {
        if (MyTextUtils.isEmpty(mTitle)) {
            ActivityNav.car().startShareByTimeActivity(context, mCarId, mExtenalShareType,
                    QZONE_SHARE, mPageInfo);
        } else {
            String isSaved = ShareUtils.isSaveSuc(context, mExtenalShareType);
            if (MyTextUtils.isNotEmpty(isSaved)) {
                // Qzone takes that same string wrapped in a one-element list.
                ArrayList<String> list = new ArrayList<>();
                list.add(isSaved);
                ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mShareUrl, list);
            }
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        if (MyTextUtils.isEmpty(mTitle)) {
            ActivityNav.car().startShareByTimeActivity(context, mCarId, mExtenalShareType,
                    WEIBO_SHARE, mPageInfo);
        } else {
            // Weibo gets only the content and URL, not the title.
            ShareUtils.shareToWeibo(context, mContent, mShareUrl, mExtenalShareType);
        }
    }

    @Override
    public void shareByCopy(Context context) {
        // Copies mShareUrl without checking mTitle, unlike the other channels.
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    private String getSendText(String sessionType) {
        AppHelper app = AppHelper.getInstance();
        // getCarInfo must return this user's car. An empty nickname falls back to the plate
        // number, so a car with nickname "" shows its plate.
        CarInfo mCarInfo = app.getCarData().getCarInfo(app.getUserId(), mCarId);
        String mCarDisplayName = MyTextUtils.isEmpty(mCarInfo.nickname) ? mCarInfo.plateNum
                : mCarInfo.nickname;

        // "6" 为车群会话类型
        String sendText;
        // Any other session type, null included, gets the P2P text.
        if ("6".equals(sessionType)) {
            sendText = MessageStrFactory.getP2CCarDynamicMyMsg(mCarDisplayName);
        } else {
            sendText = MessageStrFactory.getP2PCarDynamicMyMsg(mCarDisplayName);
        }
        return sendText;
    }

    public String getCarId() {
        return mCarId;
    }

    public String getCarDynamicShareId() {
        return mCarDynamicShareId;
    }

    public int getCarDynamicType() {
        return mCarDynamicType;
    }
}
