/*
 * Binds a received instruct message whose card can show an image above its text: each bind resets
 * the image area, parses the body into a ReceivedInstruct, and then, by the instruct code, loads a
 * trace thumbnail, a point map or a fixed icon and sets what a tap on the image opens. isOnlyText
 * records whether anything besides text was shown and, at the end, makes the main layout wrap its
 * content or fill the width. Image loads go through loadImage, whose listener drives the progress
 * bar and swaps in a fallback drawable on failure. Button clicks are logged when the message
 * fields match and then passed to the shared click processor.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.TrackCountdownCircle;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.obnotra.android.widget.AdjustBoundsXfermodeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VHForCommonReceiveInstruct extends VHForBaseReceiveInstruct {

    private ProgressBar		            progressBar;
    private AdjustBoundsXfermodeImageView mInstuctImageView;
    private CountdownChronometer        mChronometer;
    private TrackCountdownCircle        mCountdownCircle;
    /**
     * Reset to true at the start of each bind and set false by any branch that shows the image or
     * finds buttons; only bindData reads it.
     */
    private boolean                     isOnlyText = true;// 判断消息主体区域是只有文字 还是图片加文字
    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForCommonReceiveInstruct(View itemView, Context context, String groupId, String groupType) {
        super(itemView, context, groupId, groupType);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        mInstuctImageView = (AdjustBoundsXfermodeImageView) itemView.findViewById(R.id.chat_img);
        mChronometer = (CountdownChronometer) itemView.findViewById(R.id.chronometer);
        mCountdownCircle = (TrackCountdownCircle) itemView.findViewById(R.id.count_down_circle);
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public void bindData(final Message message, boolean isShowSendTime) {
        // Runs before the visibility checks below, which read the button layouts as the base
        // binding left them for this message.
        super.bindData(message, isShowSendTime);
        // 初始化图片区域
        isOnlyText = true;
        // The holder is reused, so the image area is cleared on each bind: views hidden, any
        // pending load for the old message cancelled, bitmap and tap handler removed. The branches
        // below turn the image back on as needed.
        ViewUtils.gone(mChronometer, mCountdownCircle, mInstuctImageView, progressBar);
        ImageLoaderHelper.cancelDisplayTask(mInstuctImageView);
        mInstuctImageView.setImageBitmap(null);
        mInstuctImageView.setOnClickListener(null);
        // Returning true consumes the long press after the dialog is shown.
        mInstuctImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });

        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);

        // 判断消息体区域是只有文字还是图片加文字
        if(functionBtnList.getVisibility() == View.VISIBLE || mHorizontalButtonLayout.getVisibility() == View.VISIBLE){// 有底下几个按钮
            isOnlyText =  false;
            mInstuctImageView.setXfermodeSrcDrawable(mContext.getResources().getDrawable(R.drawable.chat_instruct_default_no_round_bg));
        }else{
            mInstuctImageView.setXfermodeSrcDrawable(mContext.getResources().getDrawable(R.drawable.chat_instruct_default_bg));
        }
        // An attached image is loaded first; an instruct branch below may also load into the same
        // view.
        if (instruct.img != null) {    // 如果有图片
            isOnlyText =  false;
            ViewUtils.visible(mInstuctImageView);
            loadImage(instruct.img.path);  // 显示图片
        }

        // 判断指令内容的类型（根据不同的指令进行不同的处理）
        if (!TextUtils.isEmpty(instruct.instruct)) {
            switch (instruct.instruct) {
                // These three codes share one path; only 10010024 passes true as the flag argument
                // to startTackDetail.
                case "10010006":
                case "10010012":
                case "10010024":
                    // 显示轨迹缩略图
                    isOnlyText =  false;
                    ViewUtils.visible(mInstuctImageView);
                    final MessageBody.ReceivedCntHistoryTrace historyTrace = MessageBody.ReceivedCntHistoryTrace.parse(instruct.cntString);
                    loadThumbnail(historyTrace.trace);
                    mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The statistics event is sent only when all four fields match
                            // exactly, e.g. msgType "4" with groupType "6" logs nothing here. The
                            // same check repeats in every tap handler and in
                            // onInstructButtonClick.
                            if("4".equals(message.msgType) && "2".equals(message.msgSource) && "2".equals(message.groupType) && "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // A second event depends on groupType alone: "6" and "1" each log
                            // their own code, other values log none.
                            if("6".equals(message.groupType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "020403");
                            }else if("1".equals(message.groupType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "020402");
                            }
                            ActivityNav.car().startTackDetail(mContext, message.senderId, historyTrace.start, historyTrace.end, historyTrace.traceid, TrackListActivity.StartType.CHAT_CAR, "10010024".equals(instruct.instruct), true, ((BaseActivity) mContext).getPageInfo());
                        }
                    });
                    break;
                case "10010001":
                    // 弹出地图定位当前位置的指令
                    isOnlyText =  false;
                    ViewUtils.visible(mInstuctImageView);
                    final MessageBody.ReceivedCntCarPosition cntCarPosition = MessageBody.ReceivedCntCarPosition.parse(instruct.cntString);
                    mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource) && "2".equals(message.groupType) && "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // Rejects a missing position or any coordinate below 1, e.g. lat 0.5
                            // shows the parameter error toast instead of opening the map.
                            if (cntCarPosition == null || cntCarPosition.lat<1 || cntCarPosition.lng<1) {
                                ToastUtils.showFailure(mContext, mContext.getString(R.string.param_error));
                                return;
                            }
                            ActivityNav.chat().startMapLocation(mContext, mContext.getString(R.string.car_position), cntCarPosition.lat, cntCarPosition.lng, 17, ((BaseActivity) mContext).getPageInfo());
                        }
                    });
                    // If parsing gives null the image stays visible but empty, since its bitmap
                    // was cleared above and nothing is loaded.
                    if (cntCarPosition != null) {
                        loadPointMap(cntCarPosition.lat, cntCarPosition.lng, CoordinateType.WGS84_LL);
                    }
                    break;
                case "10010007":
                    // 显示轨迹列表入口
                    isOnlyText =  false;
                    ViewUtils.visible(mInstuctImageView);
                    mInstuctImageView.setImageResource(R.drawable.car_chat_trace_list_icon);
                    mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource) && "2".equals(message.groupType) && "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            PeldenoStatsCommonAgent.onEvent(mContext, "010301");
                            // Passes the current time in whole seconds, e.g. 5,999 ms gives 5.
                            ActivityNav.car().startTrackListActivity(mContext, message.senderId, AppHelper.getInstance().getUserId(), System.currentTimeMillis() / 1000,
                                    TrackListActivity.StartType.CHAT_CAR_LIST, ((BaseActivity) mContext).getPageInfo());
                        }
                    });
                    break;
                case "60010001":
                    // 显示设备出的人当前位置信息
                    isOnlyText =  false;
                    ViewUtils.visible(mInstuctImageView);
                    // This position is parsed from the whole message body, not from
                    // instruct.cntString.
                    final MessageBody.InstructPersonPosition body = MessageBody.parseInstructPersonPosition(message.msgBody);
                    // Uses BD09 coordinates, while the car position branch above uses WGS84.
                    loadPointMap(body.cnt.lat, body.cnt.lng, CoordinateType.BD09_LL);
                    mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource) && "2".equals(message.groupType) && "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // Same rule as the car position: a coordinate below 1 aborts with the
                            // error toast.
                            if (body.cnt.lat<1 || body.cnt.lng<1) {
                                ToastUtils.showFailure(mContext, mContext.getString(R.string.param_error));
                                return;
                            }
                            ActivityNav.chat().startMapLocation(mContext, mContext.getString(R.string.person_position), body.cnt.lat, body.cnt.lng, 16, ((BaseActivity) mContext).getPageInfo());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // Example: a text-only card with no buttons keeps isOnlyText true and wraps its content;
        // an image or visible buttons make it fill the width. When the layout has no params the
        // width is left unchanged.
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)mMainLayout.getLayoutParams();
        if(params!=null){
            params.width = isOnlyText ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT;
            mMainLayout.setLayoutParams(params);
        }
    }

    /**
     * Both helpers turn data into an image URI and hand it to loadImage, so they share its
     * progress and failure handling.
     */
    private void loadThumbnail(ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> points) {
        loadImage(AppImageUriHelper.createTraceThumbnailUri(points));
    }

    /**
     * Passes the coordinate type along with the point to the URI builder.
     */
    private void loadPointMap(double lat, double lng, CoordinateType type) {
        loadImage(AppImageUriHelper.createPointThumbnailUriForChatPosition(lat, lng, type));
    }

    private void loadImage(String imageUri) {
        // The progress bar shows while loading and hides on completion or failure; on failure the
        // view gets the instruct_break_img drawable instead of staying blank.
        ImageLoaderHelper.displayImage(imageUri, mInstuctImageView, ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                mInstuctImageView.setImageResource(R.drawable.instruct_break_img);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        if ("4".equals(message.msgType) && "2".equals(message.msgSource) && "2".equals(message.groupType) && "2".equals(message.senderType)) {
            PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
        }
        return mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message, instruct, button);
    }

}
