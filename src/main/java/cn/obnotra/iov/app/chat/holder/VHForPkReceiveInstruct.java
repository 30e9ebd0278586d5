/*
 * Renders a received chat card that compares two parties, shown on the left as "defier" and on the
 * right as "champion". bindData first resets the recycled row, then parses the instruct body twice
 * from the same cntString: as a result (avatars, winner, metric type and values) and as a share
 * (device types, id, url). The instruct code picks both the card background and what a tap opens.
 * Length-based helpers pick a text size for the one metric selected by the result's type.
 * Base-class button clicks arrive at onInstructButtonClick, which logs a stats event before
 * acting.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkResult;
import cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkShare;
import cn.obnotra.iov.app.messages.factory.MessageBody.CommonButton;
import cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedInstruct;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;

public class VHForPkReceiveInstruct extends VHForBaseReceiveInstruct {
    /**
     * One-decimal formatter, used for mileage, speed and the comfort value; the two-decimal one
     * below is used only for fuel.
     */
    private DecimalFormat mDecimalFormat1;
    private DecimalFormat mDecimalFormat2;
    private TimeShowView mDrivingTimeLeft;
    private TimeShowView mDrivingTimeRight;
    private ScoreView mDrivingActionScoreLeft;
    private ScoreView mDrivingActionScoreRight;
    private CircularImage mLeftPersonHead;
    private ImageView mLeftCarType;
    private CircularImage mLeftCarHead;
    private CircularImage mRightPersonHead;
    private ImageView mRightCarType;
    private CircularImage mRightCarHead;

    private ImageView mPkResultLoss;
    private ImageView mPkResultDraw;
    private ImageView mPkResultWin;
    private TextView mLeftValue;
    private TextView mRightValue;
    private RelativeLayout mPkResultLayout;

    /**
     * All child views are looked up once here, so each later bindData call on a recycled holder
     * reuses them instead of searching the tree again.
     */
    public VHForPkReceiveInstruct(View itemView, Context context, String cid, String contactId) {
        super(itemView, context, cid, contactId);
        mDecimalFormat1 = new DecimalFormat("#0.0");
        mDecimalFormat2 = new DecimalFormat("#0.00");
        mDrivingTimeLeft = (TimeShowView) itemView.findViewById(R.id.pk_value_left_time);
        mDrivingTimeRight = (TimeShowView) itemView.findViewById(R.id.pk_value_right_time);
        mDrivingActionScoreLeft = (ScoreView) itemView.findViewById(R.id.pk_value_score_left);
        mDrivingActionScoreRight = (ScoreView) itemView.findViewById(R.id.pk_value_score_right);
        mLeftPersonHead = (CircularImage) itemView.findViewById(R.id.pk_person_avatar_left);
        mLeftCarType = (ImageView) itemView.findViewById(R.id.pk_car_device_type_left);
        mLeftCarHead = (CircularImage) itemView.findViewById(R.id.pk_left_car_avatar_left);
        mRightPersonHead = (CircularImage) itemView.findViewById(R.id.pk_person_avatar_right);
        mRightCarType = (ImageView) itemView.findViewById(R.id.pk_car_device_type_right);
        mRightCarHead = (CircularImage) itemView.findViewById(R.id.pk_left_car_avatar_right);
        mPkResultLoss = (ImageView) itemView.findViewById(R.id.pk_result_img_loss);
        mPkResultDraw = (ImageView) itemView.findViewById(R.id.pk_result_img_draw);
        mPkResultWin = (ImageView) itemView.findViewById(R.id.pk_result_img_win);
        mLeftValue = (TextView) itemView.findViewById(R.id.pk_value_left);
        mRightValue = (TextView) itemView.findViewById(R.id.pk_value_right);
        mPkResultLayout = (RelativeLayout) itemView.findViewById(R.id.pk_result_layout);
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);
        // Holders are recycled, so the badges and device-type icons are hidden and any pending
        // avatar loads are cancelled before binding; otherwise a late load started for an earlier
        // message could land on this row, or an old badge could stay visible.
        ViewUtils.gone(mPkResultLoss, mPkResultWin, mPkResultDraw, mLeftCarType, mRightCarType);
        ImageLoaderHelper.cancelDisplayTask(mLeftPersonHead);
        ImageLoaderHelper.cancelDisplayTask(mLeftCarHead);
        ImageLoaderHelper.cancelDisplayTask(mRightPersonHead);
        ImageLoaderHelper.cancelDisplayTask(mRightCarHead);

        // Default avatars are set before the new loads start, so the row shows placeholders rather
        // than the previous message's images while loading.
        mLeftPersonHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        mLeftCarHead.setImageResource(R.drawable.icon_def_avatar_car);
        mRightPersonHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        mRightCarHead.setImageResource(R.drawable.icon_def_avatar_car);
        // The same cntString is parsed into two types: the result supplies avatars, winner, metric
        // type and values, while the share supplies device types, id and url for navigation.
        ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final CntCarReceivePkResult receivePk = CntCarReceivePkResult.parse(receivedInstruct.cntString);
        final CntCarReceivePkShare receiveSharePk = CntCarReceivePkShare.parse(receivedInstruct.cntString);


        // Kept final so the click listener below uses the code from this bind, not a later one.
        final String instructCode = MessageBody.getInstructCode(message.msgBody);
        // Code "10020156" gets a transparent background; every other code gets the share
        // background and a different tap target.
        if ("10020156".equals(instructCode)) {
            mPkResultLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            mPkResultLayout.setBackgroundResource(R.drawable.pk_share_content_bg);
        }

        // Only dtype "2" shows the device-type icon; any other value leaves it hidden from the
        // reset above.
        if ("2".equals(receiveSharePk.defier.dtype)) {
            ViewUtils.visible(mLeftCarType);
        }
        if ("2".equals(receiveSharePk.champion.dtype)) {
            ViewUtils.visible(mRightCarType);
        }

        ImageLoaderHelper.displayAvatar(receivePk.defier.carpath, mLeftCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.defier.manpath, mLeftPersonHead);

        ImageLoaderHelper.displayAvatar(receivePk.champion.carpath, mRightCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.champion.manpath, mRightPersonHead);

        // Winner 1 shows the win badge, 2 the loss badge and 3 the draw badge; any other value
        // leaves all three hidden.
        switch (receivePk.winner) {
            case 1:
                ViewUtils.visible(mPkResultWin);
                break;
            case 2:
                ViewUtils.visible(mPkResultLoss);
                break;
            case 3:
                ViewUtils.visible(mPkResultDraw);
                break;
            default:
                break;
        }
        mPkResultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With code "10020156" the detail screen gets the parsed result and no id or url;
                // otherwise it gets the share object with its id and url.
                if ("10020156".equals(instructCode)) {
                    viewPkDetail(message, receivePk);
                } else {
                    onChildViewClick(message, receiveSharePk);
                }
            }
        });
        mPkResultLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long press, so releasing it does not also fire the
                // tap listener and open the detail screen.
                return true;
            }
        });

        // A null type skips the metric entirely; types "1" to "5" select fuel, mileage, time,
        // speed and comfort. Only the views for the chosen type are written, and an unknown type
        // writes none of them.
        if (receivePk.type != null) {
            switch (receivePk.type) {
                case "1":
                    setfuelData(mLeftValue, receivePk.defier.values.value1);
                    setfuelData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "2":
                    setMilData(mLeftValue, receivePk.defier.values.value1);
                    setMilData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "3":
                    // The time views get the raw value1 with the flag always true here, unlike the
                    // rank-detail time card, which passes false for negative values.
                    mDrivingTimeLeft.setData(true, receivePk.defier.values.value1);
                    mDrivingTimeRight.setData(true, receivePk.champion.values.value1);
                    break;
                case "4":
                    setSpeedData(mLeftValue, receivePk.defier.values.value1);
                    setSpeedData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "5":
                    setComfortData(mDrivingActionScoreLeft, mLeftValue, receivePk.defier.values);
                    setComfortData(mDrivingActionScoreRight, mRightValue, receivePk.champion.values);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 油耗类型数据展示控制
     */
    private void setfuelData(TextView textView, double value) {
        // Sizes by formatted length, e.g. 3.5 → "3.50" (4 chars) → 17dp, 12.34 → "12.34" (5) →
        // 14dp, 123.45 → "123.45" (6 or more) → 11dp; a minus sign counts toward the length.
        String data = mDecimalFormat2.format(value);
        int textSize;
        if (data.length() < 6) {
            if (data.length() < 5) {
                textSize = 17;
            } else {
                textSize = 14;
            }
        } else {
            textSize = 11;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText(data);
    }

    /**
     * 里程类型数据展示控制
     */
    private void setMilData(TextView textView, double value) {
        // E.g. 123.4 → "123.4" (5 chars, and any length under 6) → 26dp, 1234.5 → 6 chars → 22dp,
        // 12345.6 → 7 chars → 18dp, 123456.7 → 8 or more → 15dp.
        String data = mDecimalFormat1.format(value);
        int textSize;
        if (data.length() < 8) {
            switch (data.length()) {
                case 6:
                    textSize = 22;
                    break;
                case 7:
                    textSize = 18;
                    break;
                default:
                    textSize = 26;
                    break;
            }
        } else {
            textSize = 15;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText(data);
    }

    /**
     * 最高车速数据展示控制
     */
    private void setSpeedData(TextView textView, double value) {
        // E.g. 88 → "88.0" (4 chars) → 24dp, 120.5 → "120.5" (5) → 20dp, 1000 → "1000.0" (6 or
        // more) → 15dp.
        String data = mDecimalFormat1.format(value);
        int textSize;
        if (data.length() < 5) {
            textSize = 24;
        } else {
            if (data.length() == 5) {
                textSize = 20;
            } else {
                textSize = 15;
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText(data);
    }

    /**
     * 舒适度数据展示控制段
     */
    private void setComfortData(ScoreView view, TextView textView, CntCarReceivePkResult.Actor.Value values) {
        // value2 sets the stars and value1 is shown as one-decimal text; the text size is left as
        // it is.
        view.setStar(values.value2);
        textView.setText(mDecimalFormat1.format(values.value1));
    }

    protected void onChildViewClick(Message message, CntCarReceivePkShare receiveSharePk) {
        // mContext must be a BaseActivity, since it is cast to get the page info passed to the
        // detail screen.
        ActivityNav.chat().startPkDetailActivity(mContext, message.senderId, receiveSharePk, receiveSharePk.id, receiveSharePk.url, ((BaseActivity) mContext).getPageInfo());
    }

    private void viewPkDetail(Message message, CntCarReceivePkResult receivePk) {
        // The id and url are passed as null because this path only has the parsed result, not the
        // share data.
        ActivityNav.chat().startPkDetailActivity(mContext, message.senderId, receivePk, null, null, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(final Message message, ReceivedInstruct receivedInstruct,
                                            CommonButton commonButton) {
        // Returning false tells the caller that this holder did not handle the button; that
        // happens for a null instruct or any unrecognised code.
        boolean handled = true;

        if (commonButton.instruct == null) {
            return false;
        }
        switch (commonButton.instruct) {
            case "10020154":
                // The stats event is logged first, then the body is parsed again here because only
                // the ReceivedInstruct is passed in, not the objects parsed in bindData.
                PeldenoStatsCommonAgent.onEvent(mContext, "030804");
                CntCarReceivePkResult receivePk = CntCarReceivePkResult.parse(receivedInstruct.cntString);
                PkInfo<CntCarReceivePkResult> pkInfo = new PkInfo<>(receivePk, message);
                // The parsed result and its message are wrapped together so the shared
                // PkRankHandler gets both.
                PkRankHandler.getInstance(mContext).takePartInPk(pkInfo);
                break;
            case "10020153":
                PeldenoStatsCommonAgent.onEvent(mContext, "030803");
                // Same detail screen as the card tap for code "10020156", with no share id or url.
                viewPkDetail(message, CntCarReceivePkResult.parse(receivedInstruct.cntString));
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
