/*
 * Shares a driving report for a day, month, year or custom year. The constructor maps the date
 * type onto a ShareUtils share type. That type picks the saved picture for QQ and Qzone and is
 * passed to WeiXin. Chat sharing builds a localized sentence from the car name and a date
 * formatted to the report's granularity. Weibo and the discovery circle both render the supplied
 * view into the quote temp image through captureImage. They show an error toast when there is no
 * view or the save fails.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendDriveReportMsg extends BaseSendMessage {

    public static final int DATE_TYPE = 1;
    public static final int MONTH_TYPE = 2;
    public static final int YEAR_TYPE = 3;
    /**
     * These are the dateType values the constructor and getShareTime recognise; any other value
     * keeps the day share type and formats dates as a full day.
     */
    public static final int YEAR_CUSTOM_TYPE = 6;

    private int mDateType;
    private String mCid;
    private String mShareId;
    /**
     * Seconds since the epoch; getShareTime multiplies by 1000 before formatting.
     */
    private long mShareTime;
    private String mTargetUrl;
    private String mSMSContent;
    private String mPicUrl;
    private String mContent;
    private String mTitle;
    // 用于create quote
    private transient View mCutView;
    /**
     * Defaults to DRIVE_REPORT_DAY, which stays in place when dateType matches none of the
     * constants.
     */
    ShareUtils.ShareType mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;

    public SendDriveReportMsg(int dateType, String cid, String targetUrl, String SMSContent, String title, String PicUrl, String content, long shareTime, String shareId, View cutView) {
        mShareId = shareId;
        mShareTime = shareTime;
        mTargetUrl = targetUrl;
        mContent = content;
        mSMSContent = SMSContent;
        mPicUrl = PicUrl;
        mTitle = title;
        mDateType = dateType;
        mCid = cid;
        mCutView = cutView;
        if (dateType == DATE_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;
        else if (dateType == MONTH_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_MONTH;
        else if (dateType == YEAR_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR;
        else if (dateType == YEAR_CUSTOM_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM;
    }

    // 按日、月、年类型 拼接消息内容
    @Override
    public boolean shareByMessage(Context context, String targetId, String chatType) {
        String carName = Tools.getCarDisplayNameById(mCid);
        String msg;
        // A chatType of "6" selects the group wording and any other value the friend wording; both
        // fill in the car name and the formatted share date.
        if ("6".equals(chatType)) {
            msg = AppHelper.getInstance().getString(R.string.p2p_report_your_message_in_group, carName, getShareTime(mDateType));
        } else {
            msg = AppHelper.getInstance().getString(R.string.p2p_report_my_message_in_friend, carName, getShareTime(mDateType));
        }
        // For the custom-year type, the year wording replaces whichever text was chosen above.
        if (mShareType == ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM) {
            msg = AppHelper.getInstance().getString(R.string.p2p_report_year_message_in_friend, carName, getShareTime(mDateType));
        }
        AppHelper appHelper = AppHelper.getInstance();
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(appHelper.getUserId(), targetId, chatType);
        // The message carries the text, car id, share id, date type and a fixed code string.
        Message message = messageFactory.createInstructDriveReportShare(msg, mCid, mShareId, mDateType, "C10030101");
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }


    @Override
    public void shareBySMS(Context context) {
        // The SMS body is the preset SMS text immediately followed by the target URL.
        ShareUtils.shareBySMS(context, mSMSContent + mTargetUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeline) {
        ShareUtils.shareToWeiXin(context, mTitle, mContent, mTargetUrl, isTimeline, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        getQuote(context);

    }

    @Override
    public void shareByQQ(Context context) {
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(picPath))
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mTargetUrl, picPath);
        else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByQzone(Context context) {
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(picPath)) {
            ArrayList<String> picArray = new ArrayList<>();
            picArray.add(picPath);
            ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mTargetUrl, picArray);
        } else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByWeibo(Context context) {
        // The null check short-circuits before captureImage, which reads the view's size; on a
        // successful full-size save, Weibo gets the path just written.
        if (mCutView != null && captureImage(context, mCutView, false)) {
            ShareUtils.shareToWeibo(context, mTargetUrl, mContent, ImageUtils.getQuoteImageTempFilePath(context));
        } else {
            ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mTargetUrl);
    }

    // 获得分享的时间
    private String getShareTime(int type) {
        switch (type) {
            case DATE_TYPE:
                // Example: mShareTime 1500000000 becomes 1500000000000 ms. DATE_TYPE formats year,
                // month and day, MONTH_TYPE year and month, and both year types only the year.
                return TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
            case MONTH_TYPE:
                return TimeUtils.getYYYYMMCN(mShareTime * 1000);
            case YEAR_TYPE:
                return TimeUtils.getYYYYCN(mShareTime * 1000);
            case YEAR_CUSTOM_TYPE:
                return TimeUtils.getYYYYCN(mShareTime * 1000);
            default:
                break;
        }
        // Reached only for unrecognised types and uses the same format as DATE_TYPE.
        return TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
    }

    /**
     * 发现圈 quote
     *
     * @param context
     */
    private void getQuote(Context context) {
        // Without a view no quote image can be produced, so an error toast is shown and nothing is
        // opened.
        if (mCutView == null) {
            ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
            return;
        }
        if (captureImage(context, mCutView, false)) {
            CommentQuoteData cMData = new CommentQuoteData();
            cMData.des = mContent;
            cMData.data.url = mTargetUrl;
            cMData.type = "view";
            // The quote is marked "view" with data type "report", using the report content, target
            // URL and freshly saved temp image.
            cMData.data.type = "report";
            cMData.img = ImageUtils.getQuoteImageTempFilePath(context);
            // The context is cast to Activity for the launch and to BaseActivity for page info, so
            // this path requires a BaseActivity context.
            ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, cMData, ((BaseActivity) context).getPageInfo());

        } else {
            ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
        }

    }


    /**
     * Draws the view into a bitmap at its current width and height, or half of each when isCapture
     * is true. For example, 1080x1920 becomes 540x960 by integer division. Returns whether
     * ImageUtils saved the bitmap as the quote temp image. Both callers here pass false. The sizes
     * come from getWidth and getHeight, which are 0 before the view is laid out.
     */
    public boolean captureImage(Context context, View cutView, boolean isCapture) {
        int width = cutView.getWidth();
        int height = cutView.getHeight();
        if (isCapture) {
            width /= 2;
            height /= 2;
        }
        Bitmap bitmap = ViewUtils.getBitmapFromView(cutView, width, height);
        return ImageUtils.saveQuoteImageTempFilePath(context, bitmap);
    }
}
