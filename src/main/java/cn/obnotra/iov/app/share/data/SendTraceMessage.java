/*
 * Shares a vehicle trace, either a recorded history trace or a directions route, over several
 * channels. The chat path builds and sends an in-app instruct message at once. SMS, WeChat, QQ,
 * Qzone, Weibo and copy first ask the server for a share link through ShareTrackByLink, then pick
 * a channel by an integer orient code. The discovery path asks the server for a quote and opens
 * the publish-topic screen with it. One lazily created BlockDialog is shared by every server
 * request; it is shown before each call and dismissed in each callback. mShareUrl is filled only
 * on a successful link response, and the helpers that read it are reached only from that success
 * branch.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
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
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 行车轨迹分享
 */
public class SendTraceMessage extends BaseSendMessage {

    /**
     * Fixed by the constructor: SHOW_WAY only for the DIRECTING_WAY start type, otherwise
     * HISTORY_TRACE. It picks the title, the trace word in share text, the discovery request and
     * the saved image used for QQ and Qzone.
     */
    public ShareUtils.ShareType mShareType;
    private long mStartTimeEdit;
    private long mEndTimeEdit;
    private String mCarId;
    private String mTraceId;
    /**
     * Its fields are read with no null check in the link and discovery paths, so it must be
     * non-null before those are used; the chat path never reads it.
     */
    private TrackInfo mTrackInfo;
    /**
     * May be null or "--"; getShareContent shows unknown-address text in their place, but the raw
     * values are still sent in link and quote requests.
     */
    private String mStartPlace;
    private String mEndPlace;
    private String mInstruct;
    /**
     * Written only in the link success callback, just before the channel helpers that read it run.
     */
    private String mShareUrl;
    /**
     * When true, the discovery path always asks for a merged-track quote, whatever the share type.
     */
    private boolean isMergerList;

    /**
     * Built from the first context that needs it and reused after that, even when later calls pass
     * a different context.
     */
    private BlockDialog mBlockDialog;

    public SendTraceMessage(TrackListActivity.StartType type, long startTimeEdit, long endTimeEdit,
                            String traceId, String carId, TrackInfo trackInfo, String startPlace,
                            String endPlace, String instruct, boolean isMergerList) {
        mStartTimeEdit = startTimeEdit;
        mEndTimeEdit = endTimeEdit;
        mTraceId = traceId;
        mCarId = carId;
        mTrackInfo = trackInfo;
        mStartPlace = startPlace;
        mEndPlace = endPlace;
        mInstruct = instruct;
        this.isMergerList = isMergerList;
        // The enums are compared with ==, so a null type also gives HISTORY_TRACE; for example
        // DIRECTING_WAY gives SHOW_WAY and any other value gives HISTORY_TRACE.
        mShareType = TrackListActivity.StartType.DIRECTING_WAY == type ?
                ShareUtils.ShareType.SHOW_WAY : ShareUtils.ShareType.HISTORY_TRACE;
    }

    @Override
    public boolean shareByMessage(Context context, String receiverId, String chatChannel) {
        // The context is not used; the result is whatever the message controller reports for the
        // send.
        return send(receiverId, chatChannel);
    }

    @Override
    public void shareBySMS(Context context) {
        // Orient codes are read by the switch in ShareTrackByLink's success callback: 1 SMS, 2 and
        // 3 WeChat, 6 QQ, 7 Qzone, 8 Weibo, 9 copy.
        int shareOrient = 1;
        ShareTrackByLink(shareOrient, context);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isWeiShare) {
        // isWeiShare gives code 3, which later sends empty content, so only the title and link are
        // shared.
        int shareOrient = isWeiShare ? 3 : 2;
        ShareTrackByLink(shareOrient, context);
    }

    @Override
    public void shareByFind(Context context) {
        // The dialog must exist here because the three quote methods call show() on it without
        // checking for null.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(context);
        }
        // The merge flag is checked first; only when it is false does the share type choose
        // between the history and directions requests.
        if (isMergerList) {
            getQuoteMergeTrack(context);
        } else {
            if (mShareType == ShareUtils.ShareType.HISTORY_TRACE) {
                getQuoteHistory(context);
            } else if (mShareType == ShareUtils.ShareType.SHOW_WAY) {
                getQuoteGivingDirections(context);
            }
        }

    }

    @Override
    public void shareByQQ(Context context) {
        int shareOrient = 6;
        ShareTrackByLink(shareOrient, context);
    }

    @Override
    public void shareByQzone(Context context) {
        int shareOrient = 7;
        ShareTrackByLink(shareOrient, context);
    }

    @Override
    public void shareByWeibo(Context context) {
        int shareOrient = 8;
        ShareTrackByLink(shareOrient, context);
    }

    @Override
    public void shareByCopy(Context context) {
        int shareOrient = 9;
        ShareTrackByLink(shareOrient, context);
    }


    /**
     * Builds the chat text from the car's display name, wraps it with the trace times, trace id
     * and instruct into an outgoing message, and hands it to the message controller.
     */
    private boolean send(String receiverId, String chatChannel) {
        String recvCarDisplayName = Tools.getCarDisplayNameById(mCarId);
        String content;
        // Channel "6" selects the P2C text; any other value, null included, selects the P2P text.
        if ("6".equals(chatChannel)) {
            content = MessageStrFactory.getP2CCarHistoryPositionMyMsg(recvCarDisplayName);
        } else {
            content = MessageStrFactory.getP2PCarHistoryPositionMyMsg(recvCarDisplayName);
        }

        AppHelper appHelper = AppHelper.getInstance();
        // The current user is the sender, so the same user id is passed again when sending.
        OutgoingMessageFactory outgoingMessageFactory = new OutgoingMessageFactory(
                appHelper.getUserId(), receiverId, chatChannel);
        Message message = outgoingMessageFactory.createInstructHistoryTrace(content, mCarId,
                mStartTimeEdit, mEndTimeEdit, mTraceId, mInstruct);
        boolean result = AppHelper.getInstance().getMessageController().sendMessage(appHelper.getUserId(), message);
        return result;
    }


    /**
     * Shows the dialog, asks the server for a share link built from the car, time range, places
     * and trip figures, and on success sends that link to the channel chosen by shareOrient.
     */
    private void ShareTrackByLink(final int shareOrient, final Context context) {
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(context);
        }
        mBlockDialog.show();
        ChatWebService.getInstance().shareCarTrack(true, mCarId, mStartTimeEdit, mEndTimeEdit, mStartPlace, mEndPlace,
                mTrackInfo.mile, mTrackInfo.fuel, mTrackInfo.speed, mTrackInfo.mspeed, mTrackInfo.duration, new MyAppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO>() {
            @Override
            public void onFailure(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO reqBodyJO, ShareTrackTask.ResJO resJO) {
                // Each callback dismisses the dialog before anything else, so it does not stay up
                // on any outcome.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onSuccess(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO reqBodyJO, ShareTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A success response with no result or an empty URL is still reported to the user
                // as a link failure.
                if (resJO.result == null || TextUtils.isEmpty(resJO.result.url)) {
                    ToastUtils.showFailure(context, PeldenoApplication.getInstance()
                            .getString(R.string.link_share_failure));
                } else {
                    mShareUrl = resJO.result.url;
                    String saveSucPath;
                    // Codes with no case here, such as 4 or 5, do nothing after the dialog is
                    // dismissed.
                    switch (shareOrient) {
                        case 1:
                            shareTrackBySMS(context);
                            break;
                        case 2:
                            shareToWeiXin(context, false);
                            break;
                        case 3:
                            shareToWeiXin(context, true);
                            break;
                        case 6:
                            // QQ and Qzone need a saved image path; if isSaveSuc returns empty,
                            // nothing is shared and no message is shown.
                            saveSucPath = ShareUtils.isSaveSuc(context, mShareType);
                            if (MyTextUtils.isNotEmpty(saveSucPath)) {
                                // The context is cast to Activity here, so these channels need an
                                // Activity context.
                                ShareUtils.shareByQQ(((Activity) context), getShareTitle(), getShareContent(mStartPlace, mEndPlace), mShareUrl, saveSucPath);
                            }
                            break;
                        case 7:
                            saveSucPath = ShareUtils.isSaveSuc(context, mShareType);
                            if (MyTextUtils.isNotEmpty(saveSucPath)) {
                                ArrayList<String> imageUrls = new ArrayList<>();
                                imageUrls.add(saveSucPath);
                                ShareUtils.shareByQzone(((Activity) context), getShareTitle(), getShareContent(mStartPlace, mEndPlace), mShareUrl, imageUrls);
                            }
                            break;
                        case 8:
                            // Weibo uses the quote temp image path directly, without the save
                            // check used for QQ and Qzone.
                            ShareUtils.shareToWeibo(context, mShareUrl, getShareContent(mStartPlace, mEndPlace), ImageUtils.getQuoteImageTempFilePath(context));
                            break;
                        case 9:
                            ShareUtils.shareByCopy(context, mShareUrl);
                            break;

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                // The context is cast to BaseActivity without a type check, unlike the quote
                // callbacks, so this path needs a BaseActivity; responses that arrive after it is
                // destroyed are dropped.
                return !((BaseActivity) context).isDestroyedCompat();
            }
        });
    }


    private void shareToWeiXin(Context context, boolean isWeiShare) {
        // With isWeiShare the content is the empty string, so only the title, link and type go to
        // ShareUtils.
        String shareContent = isWeiShare ? "" : getShareContent(mStartPlace, mEndPlace);
        ShareUtils.shareToWeiXin(context, getShareTitle(), shareContent, mShareUrl, isWeiShare, mShareType);
    }

    private String getShareTitle() {
        String title;
        if (ShareUtils.ShareType.SHOW_WAY == mShareType) {
            title = PeldenoApplication.getInstance().getString(R.string.show_way_share);
        } else {
            title = PeldenoApplication.getInstance().getString(R.string.history_trace_share);
        }
        return title;
    }

    /**
     * The parameters hide the fields of the same names, so replacing them here leaves the fields
     * untouched. Example: start null and end "Park" give the unknown-address text, then "Park",
     * then the route or trace word, all placed in the formatted string.
     */
    private String getShareContent(String mStartPlace, String mEndPlace) {
        if (mStartPlace == null || mStartPlace.equals("--")) {
            mStartPlace = AppHelper.getInstance().getString(R.string.common_text_address_unknown);
        }
        if (mEndPlace == null || mEndPlace.equals("--")) {
            mEndPlace = AppHelper.getInstance().getString(R.string.common_text_address_unknown);
        }
        String traceWord;
        if (ShareUtils.ShareType.SHOW_WAY == mShareType) {
            traceWord = AppHelper.getInstance().getString(R.string.route);
        } else {
            traceWord = AppHelper.getInstance().getString(R.string.common_text_trace);
        }
        return AppHelper.getInstance().getString(R.string.car_trace_please_check,
                mStartPlace, mEndPlace, traceWord);
    }


    private void shareTrackBySMS(Context context) {
        // A bare smsto: URI has no recipient, so the SMS app opens and the user chooses one; the
        // body is the share text with the URL joined on with no separator.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", getShareContent(mStartPlace, mEndPlace) + mShareUrl);
        context.startActivity(sendIntent);
    }


    /**
     * Relies on shareByFind having created mBlockDialog; the payload uses hfuel, while the link
     * request sends the fuel field.
     */
    private void getQuoteHistory(final Context context) {


        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();

        DiscoveryWebService.getInstance().getQuoteHistory(true, mCarId, data, new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO>() {
            @Override
            public void onSuccess(QuoteHistoryTrackTask.QueryParams queryParams, QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {

                mBlockDialog.dismiss();
                // A null response or result closes the dialog and does nothing more.
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    quoteData.type = "view";
                    quoteData.data.type = "historical_track";
                    quoteData.img = (ImageUtils.getQuoteImageTempFilePath(context));
                    // The context is cast to both Activity and BaseActivity here, so it must be a
                    // BaseActivity even though acceptResp also allows other contexts.
                    ActivityNavDiscovery.getInstance().startPublishTopic(((Activity) context), null, 5, quoteData, ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteHistoryTrackTask.QueryParams queryParams, QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                // Other contexts are always accepted; a destroyed BaseActivity makes the response
                // be ignored, dialog included.
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });


    }

    /**
     * Sends the same payload as getQuoteHistory to a different endpoint, but labels the quote
     * "historical_track" in the same way.
     */
    private void getQuoteGivingDirections(final Context context) {


        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();

        DiscoveryWebService.getInstance().getQuoteGivingDirections(true, mCarId, data, new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO>() {
            @Override
            public void onSuccess(QuoteHistoryTrackTask.QueryParams queryParams, QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {

                mBlockDialog.dismiss();
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    quoteData.type = "view";
                    quoteData.data.type = "historical_track";
                    quoteData.img = (ImageUtils.getQuoteImageTempFilePath(context));
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, quoteData, ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteHistoryTrackTask.QueryParams queryParams, QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });


    }

    /**
     * Same flow as the history quote but with the merge task's data type, and the quote is labeled
     * "merge_track".
     */
    private void getQuoteMergeTrack(final Context context) {
        QuoteMergeTrackTask.Data data = new QuoteMergeTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();

        DiscoveryWebService.getInstance().getMergeTrack(true, mCarId, data, new MyAppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO>() {
            @Override
            public void onSuccess(QuoteMergeTrackTask.QueryParams queryParams, QuoteMergeTrackTask.BodyJO bodyJO, QuoteMergeTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    quoteData.type = "view";
                    quoteData.data.type = "merge_track";
                    quoteData.img = (ImageUtils.getQuoteImageTempFilePath(context));
                    ActivityNavDiscovery.getInstance().startPublishTopic(((Activity) context), null, 5, quoteData, ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteMergeTrackTask.QueryParams queryParams, QuoteMergeTrackTask.BodyJO bodyJO, QuoteMergeTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });

    }
}
