/*
 * Shows a received daily car report as a tappable card with cost, mileage and fuel figures.
 * bindData hides the card first, parses the message body, and shows the card again only when the
 * report has a non-blank cid and either text or a positive sum of the three figures. Tapping the
 * card builds a CommonButton with a fixed instruct code and passes it, with the message and parsed
 * instruct, to the holder's CommonReceivedInstructButtonClickProcesser. isShowButton returns
 * false.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

public class VHForReceiveCarPushReportDay extends VHForBaseReceiveInstruct {

    @BindView(R.id.title_cost_value)
    TextView mCostValue;
    @BindView(R.id.title_mile_value)
    TextView mMileValue;
    @BindView(R.id.title_hfuel_value)
    TextView mHfuelValue;

    @BindView(R.id.lin_report_content)
    View contentArea;

    public VHForReceiveCarPushReportDay(final View itemView, Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);
        // This call fills the @BindView fields from itemView. Those fields stay null until it
        // runs, so it must come before any bindData touches them.
        ButterKnife.bind(this, itemView);
        // A single processer is created per holder and reused by every tap across binds.
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(mContext);
    }

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);
        // The card is hidden up front, so a recycled holder never keeps showing an earlier report
        // when this one is rejected below.
        ViewUtils.gone(contentArea);
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        MessageBody.CntCarReportReceiveDay carPush = MessageBody.CntCarReportReceiveDay.parse(instruct.cntString);

        // A report is dropped when parsing gave null or its cid is blank.
        if (carPush == null || MyTextUtils.isBlank(carPush.cid)) {
            return;
        }
        // With blank text the card shows only if cost + mile + hfuel > 0. For example, 0, 0, 0
        // returns here, while 0, 12, 0 is shown.
        if (MyTextUtils.isBlank(carPush.txt) &&
                carPush.cost + carPush.mile + carPush.hfuel <= 0) {
            return;
        }

        ViewUtils.visible(contentArea);
        mInstructText.setText(carPush.txt);
        mCostValue.setText(DataUtil.format999ForPush(carPush.cost));
        mMileValue.setText(DataUtil.format999ForPush(carPush.mile));
        // Fuel uses format99ForPush, while cost and mileage use format999ForPush.
        mHfuelValue.setText(DataUtil.format99ForPush(carPush.hfuel));

        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new button carries only the instruct code, so the tap is handled as if a
                // button with that code were pressed.
                MessageBody.CommonButton b = new MessageBody.CommonButton();
                b.instruct = "B10030103";
                mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message, instruct, b);
            }
        });
    }

    @Override
    public boolean isShowButton() {
        return false;
    }

    /**
     * This field is final and assigned in the constructor, after super and ButterKnife.bind have
     * run.
     */
    public final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;
}
