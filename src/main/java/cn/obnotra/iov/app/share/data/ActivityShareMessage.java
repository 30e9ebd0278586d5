/*
 * Shares an activity record either as an in-app chat message or by publishing it as a quoted
 * topic, and inherits the external-platform routes from FindShareMessage with object type 1.
 * shareByMessage builds an event-share instruction message from the stored title, picture, times,
 * address and type string, and returns the message controller's send result. shareByFind requests
 * quote details for the activity id and type behind a blocking dialog. On success it opens the
 * topic publisher with a CommentQuoteData filled from the response.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;
import cn.cstonline.peldeno3.R;

public class ActivityShareMessage extends FindShareMessage {


    /**
     * These fields are set once in the constructor and read by the two in-app share routes.
     */
    private String mActivityTitle;

    private String mPictureUrl;

    private String mActivityAddr;

    private long mStartTime;

    private long mEndTime;

    /**
     * Must be non-null, because both shareByMessage and shareByFind dereference it.
     */
    private ActivityTypeEnum mTopicTypeEnum;

    private String mQuoteId;

    public ActivityShareMessage(String activityId, String activityTitle, String pictureUrl,
                                String activityAddr, long startTime, long endTime,
                                ActivityTypeEnum typeEnum, String quoteId) {
        // Object type 1 makes the inherited Weibo route send the title followed by the content in
        // bracket marks.
        super(activityId, 1);

        mActivityTitle = activityTitle;
        mPictureUrl = pictureUrl;
        mActivityAddr = activityAddr;
        mStartTime = startTime;
        mEndTime = endTime;
        mTopicTypeEnum = typeEnum;
        mQuoteId = quoteId;
    }

    @Override
    public boolean shareByMessage(Context mContext, String receiverId, String receiverType) {
        AppHelper appHelper = AppHelper.getInstance();
        String senderId = appHelper.getUserId();
        // The sender is the signed-in user from AppHelper; the receiver id and type come from the
        // caller.
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(senderId, receiverId, receiverType);
        Message message = messageFactory.createInstructEventShare(
                mActivityTitle, mPictureUrl,
                mStartTime, mEndTime,
                mActivityAddr,
                mContext.getString(R.string.activity_share_title),
                mTopicTypeEnum.getType(),
                mObjId
        );

        // The boolean from sendMessage is returned as the outcome of the share.
        return appHelper.getMessageController().sendMessage(senderId, message);
    }

    @Override
    public void shareByFind(final Context context) {
        // Reads the mType field directly, which is the same value getType returns.
        getQuoteTopicDetail(context, mTopicTypeEnum.mType);
    }

    private void getQuoteTopicDetail(final Context context, String type) {
        // A new dialog is created on each call for the given context, so that context must be able
        // to host a dialog.
        final BlockDialog mBlockDialog = new BlockDialog(context);
        mBlockDialog.show();
        QuoteActivityDetailTask.Data data = new QuoteActivityDetailTask.Data();
        data.actid = mObjId;
        data.type = type;
        DiscoveryWebService.getInstance().getQuoteActivityDetail(true, data,
                new MyAppServerTaskCallback<QuoteActivityDetailTask.QueryParams,
                        QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(QuoteActivityDetailTask.QueryParams queryParams,
                                          QuoteActivityDetailTask.BodyJO bodyJO,
                                          QuoteActivityDetailTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // An empty success response only closes the dialog, with no message to the
                        // user.
                        if (resJO == null || resJO.result == null) {
                            return;
                        }
                        CommentQuoteData data = new CommentQuoteData();
                        data.des = resJO.result.des;
                        data.data.url = resJO.result.url;
                        // The quote is marked as a view of an activity; the image is copied only
                        // when non-empty, otherwise CommentQuoteData keeps its own value.
                        data.type = "view";
                        data.data.type = "activity";
                        if (!TextUtils.isEmpty(resJO.result.img)) {
                            data.img = resJO.result.img;

                        }
                        // The context is cast to both Activity and BaseActivity here, so
                        // shareByFind needs a BaseActivity context.
                        ActivityNavDiscovery.getInstance().startPublishTopic(
                                ((Activity) context),
                                null,
                                5,
                                data,
                                ((BaseActivity) context).getPageInfo());

                    }

                    @Override
                    public void onFailure(QuoteActivityDetailTask.QueryParams queryParams,
                                          QuoteActivityDetailTask.BodyJO bodyJO,
                                          QuoteActivityDetailTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The failure toast is given the response object itself.
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        //防止Activity已经finish情况下showDialog
                        if (context instanceof BaseActivity) {
                            // Contexts that are not a BaseActivity always accept the response.
                            return !(((BaseActivity) context).isDestroyedCompat());
                        }
                        return true;
                    }
                });
    }

    /**
     * Each constant holds the type string sent to the quote-detail request and placed in the
     * outgoing message.
     */
    public enum ActivityTypeEnum {
        ONLINE_ACTIVITY_INTRO("online_activity_intro"),
        OFFLINE_ACTIVITY_INTRO("offline_activity_intro"),
        CUSTOM_ACTIVITY_INTRO("custom_activity_intro");

        private String mType;

        ActivityTypeEnum(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
