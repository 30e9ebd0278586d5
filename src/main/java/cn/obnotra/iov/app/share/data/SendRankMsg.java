/*
 * Shares a car ranking result through in-app chat, SMS, several social share helpers, clipboard
 * copy, or the discovery topic composer. The constructor fixes the car id, share id, share URL and
 * rank share type. The share methods only read these four fields, and nothing here changes them
 * later. The rank type drives each channel's wording: shareByMessage maps it to chat text and a
 * share code, getShareTitle maps it to a title resource, and the ShareUtils helpers map it to
 * share content and a share type. shareByFind is the only path that waits on the server: it
 * fetches rank detail before it opens the topic composer.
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
import cn.obnotra.iov.app.webapi.task.QuoteRankDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendRankMsg extends BaseSendMessage {

    private String mCarId;
    private String mShareId;
    /**
     * Rank share type code, "0" to "5". Null or any other value falls to the default branches,
     * which leave the chat text and share code empty and the title generic.
     */
    private String mRankShareType;
    private String mShareUrl;

    /**
     * Stores the arguments without checks, so a null rank type is accepted here and met later by
     * each channel's own handling. The order is car id, share id, URL, then rank type.
     */
    public SendRankMsg(String carId, String shareId, String mShareUrl, String rankShareType) {
        mCarId = carId;
        mShareId = shareId;
        this.mShareUrl = mShareUrl;
        mRankShareType = rankShareType;
    }


    /**
     * Builds chat text from the car's display name and the rank type, then sends an instruct
     * rank-share message with the car id, share id and share code. It returns what sendMessage
     * reports. Example: type "1" in a chat whose type is not "6" gives getP2PRankingFuelMsg(name)
     * with code "10020102".
     */
    @Override
    public boolean shareByMessage(Context ctx, String roomId, String chatType) {
        // These stay empty when the rank type is null or unmatched, and the message is still built
        // and sent with empty text and code.
        String shareMsg = "";
        String shareCode = "";
        AppHelper ah = AppHelper.getInstance();
        String carDisplayNameById = Tools.getCarDisplayNameById(mCarId);
        if (mRankShareType != null) {
            // chat type "6" is a circle chat
            switch (mRankShareType) {
                case "0":
                    // Only type "0" uses this share code; types "1" through "5" all use
                    // "10020102".
                    shareCode = "10020101";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingListMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingListMsg(carDisplayNameById);
                    break;
                case "1":
                    shareCode = "10020102";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingFuelMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingFuelMsg(carDisplayNameById);
                    break;
                case "2":
                    shareCode = "10020102";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingMileageMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingMileageMsg(carDisplayNameById);
                    break;
                case "3":
                    shareCode = "10020102";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingDrivingTimeMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingDrivingTimeMsg(carDisplayNameById);
                    break;
                case "4":
                    shareCode = "10020102";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingSpeedMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingSpeedMsg(carDisplayNameById);
                    break;
                case "5":
                    shareCode = "10020102";
                    shareMsg = "6".equals(chatType) ? MessageStrFactory.getP2CircleRankingDriveActionMsg(carDisplayNameById) : MessageStrFactory.getP2PRankingDriveActionMsg(carDisplayNameById);
                    break;
                default:
                    break;
            }
        }
        // The same AppHelper user id serves as sender in the factory and as the first argument to
        // sendMessage.
        Message message = new OutgoingMessageFactory(ah.getUserId(), roomId, chatType).createInstructRankShare(shareMsg, mCarId, mShareId, shareCode);
        return ah.getMessageController().sendMessage(ah.getUserId(), message);
    }

    @Override
    public void shareBySMS(Context ctx) {
        // The share URL is appended straight after the ShareUtils text, with no separator added
        // here.
        ShareUtils.shareBySMS(ctx, ShareUtils.getPKOrRankShareContent(mRankShareType, false) + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context ctx, boolean isFriendCircle) {
        // A null share type from ShareUtils skips the share entirely, and the user sees no
        // message.
        ShareUtils.ShareType shareType = ShareUtils.getPKOrRankShareType(mRankShareType, false);
        if (shareType != null) {
            ShareUtils.shareToWeiXin(ctx, getShareTitle(mRankShareType, isFriendCircle), ShareUtils.getPKOrRankShareContent(mRankShareType, false), mShareUrl, isFriendCircle, shareType);
        }
    }

    @Override
    public void shareByFind(Context ctx) {
        getQuoteRankDetail(ctx);
    }

    @Override
    public void shareByQQ(Context ctx) {
        // isSaveSuc yields a saved image path for the share type. An empty path shows the
        // save-failure toast instead of sharing. The cast means ctx must be an Activity.
        String path = ShareUtils.isSaveSuc(ctx, ShareUtils.getPKOrRankShareType(mRankShareType, false));
        if (MyTextUtils.isNotEmpty(path)) {
            ShareUtils.shareByQQ((Activity) ctx, getShareTitle(mRankShareType, false), ShareUtils.getPKOrRankShareContent(mRankShareType, false), mShareUrl, path);
        } else {
            ToastUtils.showSavePicFail(ctx);
        }
    }

    @Override
    public void shareByQzone(Context ctx) {
        String path = ShareUtils.isSaveSuc(ctx, ShareUtils.getPKOrRankShareType(mRankShareType, false));
        if (MyTextUtils.isNotEmpty(path)) {
            // shareByQzone takes a list of image paths, so the single saved path is wrapped in
            // one.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(path);
            ShareUtils.shareByQzone((Activity) ctx, getShareTitle(mRankShareType, false), ShareUtils.getPKOrRankShareContent(mRankShareType, false), mShareUrl, arrayList);
        } else {
            ToastUtils.showSavePicFail(ctx);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // This has the same null check as shareByWeiXin, but the image comes from the quote image
        // temp file rather than from isSaveSuc.
        if (ShareUtils.getPKOrRankShareType(mRankShareType, false) != null) {
            ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getPKOrRankShareContent(mRankShareType, false), ImageUtils.getQuoteImageTempFilePath(context));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    /**
     * Resolves the title from string resources. Friend-circle shares always get rank_share; other
     * shares map types "0" to "5" to per-category titles, and null or unknown types keep
     * rank_share. Example: ("3", false) returns drive_rank_share, while ("3", true) returns
     * rank_share.
     */
    private String getShareTitle(String shareType, boolean isFriendCircle) {
        String title = PeldenoApplication.getInstance().getString(R.string.rank_share);
        if (isFriendCircle) {
            return title;
        }
        if (shareType != null) {
            switch (shareType) {
                case "0":
                    title = PeldenoApplication.getInstance().getString(R.string.rank_share);
                    break;
                case "1":
                    title = PeldenoApplication.getInstance().getString(R.string.fuel_rank_share);
                    break;
                case "2":
                    title = PeldenoApplication.getInstance().getString(R.string.mil_rank_share);
                    break;
                case "3":
                    title = PeldenoApplication.getInstance().getString(R.string.drive_rank_share);
                    break;
                case "4":
                    title = PeldenoApplication.getInstance().getString(R.string.speed_rank_share);
                    break;
                case "5":
                    title = PeldenoApplication.getInstance().getString(R.string.comfort_rank_share);
                    break;
                default:
                    break;
            }
        }

        return title;
    }


    /**
     * Shows a blocking dialog, then asks DiscoveryWebService for rank detail using the stored car
     * id, share id and type. Each of the three outcome callbacks dismisses the dialog before doing
     * anything else.
     */
    private void getQuoteRankDetail(final Context context) {
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuoteRankDetailTask.Data data = new QuoteRankDetailTask.Data();
        data.shareid = mShareId;
        data.type = mRankShareType;
        DiscoveryWebService.getInstance()
                .getRankDetail(true, mCarId, data
                        , new MyAppServerTaskCallback<QuoteRankDetailTask.QueryParams, QuoteRankDetailTask.BodyJO, QuoteRankDetailTask.ResJO>() {
                            @Override
                            public void onSuccess(QuoteRankDetailTask.QueryParams qp, QuoteRankDetailTask.BodyJO reqjo, QuoteRankDetailTask.ResJO resjo) {
                                blockDialog.dismiss();
                                // A success response with no result only dismisses the dialog; no
                                // composer opens and no toast appears.
                                if (resjo != null && resjo.result != null) {
                                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                                    commentQuoteData.des = resjo.result.des;
                                    commentQuoteData.data.url = resjo.result.url;
                                    commentQuoteData.type = "view";
                                    commentQuoteData.data.type = "rank";
                                    // This is the same temp image path that shareByWeibo passes.
                                    commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                                    // The context is cast to both Activity and BaseActivity, so
                                    // this path needs a BaseActivity.
                                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData, ((BaseActivity) context).getPageInfo());
                                }
                            }

                            @Override
                            public void onFailure(QuoteRankDetailTask.QueryParams qp, QuoteRankDetailTask.BodyJO reqjo, QuoteRankDetailTask.ResJO resjo) {
                                blockDialog.dismiss();
                                // The failure toast is built from the server response object.
                                ToastUtils.showFailure(context, resjo);
                            }

                            @Override
                            public void onError(Throwable error) {
                                blockDialog.dismiss();
                                ToastUtils.showError(context);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Responses are accepted only while a BaseActivity context is not
                                // destroyed; any other context accepts them.
                                if (context instanceof BaseActivity) {
                                    return !((BaseActivity) context).isDestroyedCompat();
                                } else {
                                    return true;
                                }
                            }
                        });
    }
}
