/*
 * Shares a crash-back record through chat, SMS, WeiXin, QQ, Qzone, Weibo, the clipboard and the
 * discovery circle. The public channels use a title string plus a content string into which the
 * share time is formatted as a date. Chat instead uses a request text built from the car's display
 * name. QQ and Qzone first need a saved picture from ShareUtils.isSaveSuc and show a toast when
 * none comes back. The discovery path fetches restore data from the server behind a blocking
 * dialog, then opens the topic publisher with a quote built from the reply.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCrashRestoreTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendCrashMsg extends BaseSendMessage {


    private String mCarId;
    private String mShareId;
    private String mShareUrl;
    /**
     * Share time in seconds; getShareContent multiplies it by 1000 before formatting.
     */
    private long mTime;
    /**
     * Fixed type; isSaveSuc uses it to find the saved picture, and it is passed along to WeiXin.
     */
    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.CRASH_BACK;

    public SendCrashMsg(String carId, String shareId, long time, String shareUrl) {
        mCarId = carId;
        mShareId = shareId;
        mShareUrl = shareUrl;
        mTime = time;
    }


    @Override
    public boolean shareByMessage(Context context, String targetId, String chatType) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(userId, targetId, chatType);
        // The chat message carries the car-name request text rather than the dated content, plus
        // the car id and share id so the record can be located.
        Message message = messageFactory.createCrashBackNews(getReqShareContent(), mCarId, mShareId);
        return appHelper.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // The SMS body is the dated content immediately followed by the URL, with no separator
        // between them.
        ShareUtils.shareBySMS(context, getShareContent(mTime) + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeline) {
        ShareUtils.shareToWeiXin(context, getShareTitle(), getShareContent(mTime), mShareUrl, isTimeline, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        getCrashRestoreData(context);
    }

    @Override
    public void shareByQQ(Context context) {
        // isSaveSuc yields a saved picture path or an empty value; only a non-empty path goes on
        // to QQ, otherwise a save-failure toast is shown.
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(picPath))
            ShareUtils.shareByQQ((Activity) context, getShareTitle(), getShareContent(mTime), mShareUrl, picPath);
        else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByQzone(Context context) {
        String picPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(picPath)) {
            // Qzone takes a list of picture paths, so the single saved path is wrapped in a
            // one-element list.
            ArrayList<String> picArray = new ArrayList<>();
            picArray.add(picPath);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(), getShareContent(mTime), mShareUrl, picArray);
        } else ToastUtils.showSavePicFail(context);
    }

    @Override
    public void shareByWeibo(Context context) {
        // Weibo is given the quote temp-image path from ImageUtils rather than a path returned by
        // isSaveSuc.
        ShareUtils.shareToWeibo(context, mShareUrl, getShareContent(mTime), ImageUtils.getQuoteImageTempFilePath(context));
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }


    private String getShareTitle() {
        return PeldenoApplication.getInstance().getString(R.string.crash_share_title);
    }

    private String getShareContent(long time) {

        // Example: a time of 1500000000 seconds becomes 1500000000000 ms, which is formatted as
        // year, month and day joined by the Chinese characters 年, 月 and 日 and then substituted
        // into the content string.
        return String.format(PeldenoApplication.getInstance().getString(R.string.crash_share_content), TimeUtils.getDate(time * 1000, "yyyy" + "年" + "MM" + "月" + "dd" + "日"));
    }

    private String getReqShareContent() {
        AppHelper appHelper = AppHelper.getInstance();
        // Looks up car info for the current user and this car id; its display name fills the
        // request string.
        String carName = appHelper.getCarData().getCarInfo(appHelper.getUserId(), mCarId).getDisplayName();
        return String.format(PeldenoApplication.getInstance().getString(R.string.req_crash_share_content), carName);
    }

    private void getCrashRestoreData(Context context) {
        QuoteCrashRestoreTask.Data data = new QuoteCrashRestoreTask.Data();
        data.shareid = mShareId;
        // The dialog is shown before the request and dismissed in onSuccess, onFailure and
        // onError, so every outcome closes it.
        final BlockDialog dialog = new BlockDialog(context);
        dialog.show();

        DiscoveryWebService.getInstance().getCrashRestore(true, mCarId, data, new MyAppServerTaskCallback<QuoteCrashRestoreTask.QueryParams, QuoteCrashRestoreTask.BodyJO, QuoteCrashRestoreTask.ResJO>() {


            @Override
            public boolean acceptResp() {
                // When the context is a BaseActivity that has already been destroyed, returns
                // false so the response is not delivered; any other context accepts it.
                if (context instanceof BaseActivity) {
                    return !(((BaseActivity) context).isDestroyedCompat());
                }
                return true;
            }

            @Override
            public void onSuccess(QuoteCrashRestoreTask.QueryParams queryParams, QuoteCrashRestoreTask.BodyJO bodyJO, QuoteCrashRestoreTask.ResJO resJO) {
                dialog.dismiss();
                // Needs both the reply and its result; otherwise the dialog closes and nothing is
                // opened.
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData cMData = new CommentQuoteData();
                    cMData.des = resJO.result.des;
                    cMData.data.url = resJO.result.url;
                    // The quote is marked "view" with data type "crash", takes its text and link
                    // from the server result, and uses the temp quote image.
                    cMData.type = "view";
                    cMData.data.type = "crash";
                    cMData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    // The context is cast to BaseActivity for both the launch and its page info,
                    // so this path requires a BaseActivity context.
                    ActivityNavDiscovery.getInstance().startPublishTopic((BaseActivity) context, null, 5, cMData, ((BaseActivity) context).getPageInfo());
                }

            }

            @Override
            public void onFailure(QuoteCrashRestoreTask.QueryParams queryParams, QuoteCrashRestoreTask.BodyJO bodyJO, QuoteCrashRestoreTask.ResJO resJO) {
                dialog.dismiss();
                // Failure shows a toast derived from the server reply; onError below shows a
                // generic error toast instead.
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onError(Throwable error) {
                dialog.dismiss();
                ToastUtils.showError(context);
            }
        });


    }
}
