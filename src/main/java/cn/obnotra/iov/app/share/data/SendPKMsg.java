/*
 * Shares a PK result for one car. The PK type code chooses the chat text, the external share text
 * and the ShareUtils share type, while the car id, share id and url are fixed at construction.
 * Chat builds a PK-share message via OutgoingMessageFactory and returns the controller's send
 * result. SMS, WeChat, QQ, Qzone, Weibo and copy call ShareUtils directly, and WeChat and Weibo
 * are skipped when no share type matches. The discovery path is asynchronous: it shows a
 * BlockDialog, fetches the PK detail from DiscoveryWebService, and opens the topic composer from
 * the success callback.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendPKMsg extends BaseSendMessage {

    private String mCarId;
    private String mShareId;
    private String mShareUrl;
    /**
     * PK category code from the caller. Through ShareUtils it selects the chat text, the external
     * share text and the share type.
     */
    private String mPkShareType;

    public SendPKMsg(String carId, String shareId, String shareUrl, String pkShareType) {
        mCarId = carId;
        mShareId = shareId;
        mShareUrl = shareUrl;
        mPkShareType = pkShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverUid, String chatType) {
        // Starts empty, so a null or unrecognised type (anything but "1" to "5") still sends a
        // message, only with empty text.
        String contentText = "";
        final String carNumber = Tools.getCarDisplayNameById(mCarId);
        // chat type "6" is a group chat; PK types: 1 fuel, 2 mileage, 3 driving time, 4 speed, 5 driving habit
        if (mPkShareType != null) {
            // The null check above is required, because switching on a null String throws
            // NullPointerException. For example, type "2" with chatType "6" takes
            // getP2CirclePkMileageMsg(carNumber), and the same type in any other chat takes
            // getP2PPkMileageMsg(carNumber).
            switch (mPkShareType) {
                case "1":
                    contentText = "6".equals(chatType) ?
                            MessageStrFactory.getP2CirclePkFuelMsg(carNumber) : MessageStrFactory.getP2PPkFuelMsg(carNumber);
                    break;
                case "2":
                    contentText = "6".equals(chatType) ? MessageStrFactory.getP2CirclePkMileageMsg(carNumber)
                            : MessageStrFactory.getP2PPkMileageMsg(carNumber);
                    break;
                case "3":
                    contentText = "6".equals(chatType) ?
                            MessageStrFactory.getP2CirclePkDrivingTimeMsg(carNumber) : MessageStrFactory.getP2PPkDrivingTimeMsg(carNumber);
                    break;
                case "4":
                    contentText = "6".equals(chatType) ?
                            MessageStrFactory.getP2CirclePkSpeedMsg(carNumber) : MessageStrFactory.getP2PPkSpeedMsg(carNumber);
                    break;
                case "5":
                    contentText = "6".equals(chatType) ?
                            MessageStrFactory.getP2CirclePkDriveActionMsg(carNumber) : MessageStrFactory.getP2PPkDriveActionMsg(carNumber);
                    break;
            }
        }

        AppHelper helper = AppHelper.getInstance();
        // The current user's id is the factory's sender and is also passed to sendMessage; the
        // method returns the controller's boolean.
        String sendId = helper.getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(sendId, receiverUid, chatType);
        Message message = factory.createInstructPkShare(contentText, mCarId, mShareId, "10020157");
        return helper.getMessageController().sendMessage(sendId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // The SMS text is the PK content for this type followed directly by the share url, with no
        // separator.
        ShareUtils.shareBySMS(context, ShareUtils.getPKOrRankShareContent(mPkShareType, true) + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeLine) {
        // The WeChat share only proceeds when a ShareType exists for this PK type; otherwise the
        // call does nothing.
        ShareUtils.ShareType shareType = ShareUtils.getPKOrRankShareType(mPkShareType, true);
        if (shareType != null) {
            ShareUtils.shareToWeiXin(context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true),
                    mShareUrl, isTimeLine, shareType);
        }
    }

    @Override
    public void shareByFind(Context context) {
        // Discovery sharing first fetches the PK detail from the server, and the composer opens
        // only from the success callback.
        getQuotePkDetail(context);
    }

    @Override
    public void shareByQQ(Context context) {
        // The saved image is looked up by the ShareType derived from mPkShareType, and an empty
        // path skips the QQ share.
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mPkShareType, true));
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true),
                    mShareUrl, shareImageLocalPath);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String shareImageLocalPath = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mPkShareType, true));
        if (MyTextUtils.isNotEmpty(shareImageLocalPath)) {
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(shareImageLocalPath);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true),
                    mShareUrl, imgUrlList);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // Uses the same ShareType check as WeChat, but this Weibo call passes the temporary quote
        // image path where a share type would go.
        ShareUtils.ShareType shareType = ShareUtils.getPKOrRankShareType(mPkShareType, true);
        if (shareType != null) {
            ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getPKOrRankShareContent(mPkShareType, true),
                    ImageUtils.getQuoteImageTempFilePath(context));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    /**
     * The title is the pk_share string from the application context, so it is the same for every
     * PK type.
     */
    private String getShareTitle() {
        String shareTitle = PeldenoApplication.getInstance().getString(R.string.pk_share);
        return shareTitle;
    }

    /**
     * Shows a BlockDialog and requests the PK detail for mCarId, using mShareId and mPkShareType.
     * Each of the success, failure and error callbacks dismisses the dialog.
     */
    private void getQuotePkDetail(final Context context) {
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuotePkDetailTask.Data data = new QuotePkDetailTask.Data();
        data.shareid = mShareId;
        data.type = mPkShareType;
        DiscoveryWebService.getInstance().getPkDetail(true, mCarId, data, new MyAppServerTaskCallback<QuotePkDetailTask.QueryParams, QuotePkDetailTask.BodyJO, QuotePkDetailTask.ResJO>() {
            @Override
            public void onSuccess(QuotePkDetailTask.QueryParams queryParams, QuotePkDetailTask.BodyJO bodyJO, QuotePkDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                // With a null response or result, the dialog is dismissed but no composer opens
                // and no message is shown.
                if (resJO != null && resJO.result != null) {

                    CommentQuoteData quoteData = new CommentQuoteData();
                    // The description and url come from the server reply, not from mShareUrl.
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    quoteData.type = "view";
                    quoteData.data.type = "pk_share";

                    //另存图片并生成路径
                    quoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    // The context must be both an Activity and a BaseActivity for these casts to
                    // succeed.
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context,
                            null, 5, quoteData, ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuotePkDetailTask.QueryParams queryParams, QuotePkDetailTask.BodyJO bodyJO, QuotePkDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                // A failure shows a toast built from the response, while an error below shows a
                // generic error toast.
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                blockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once a BaseActivity context reports it is destroyed; any other
                // Context is always accepted.
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });
    }

}
