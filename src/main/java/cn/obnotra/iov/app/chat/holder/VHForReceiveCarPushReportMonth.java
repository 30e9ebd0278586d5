/*
 * Shows a received monthly car report as a tappable card with cost, mileage and fuel figures.
 * bindData hides the card, parses the body, and shows the card only when a report was parsed and
 * it has either text or a positive sum of the three figures. Unlike the daily card, there is no
 * cid check, and every figure is formatted with formatIntegerForPush. A tap sends a CommonButton
 * with a fixed instruct code through the holder's processer, and isShowButton returns false.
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

public class VHForReceiveCarPushReportMonth extends VHForBaseReceiveInstruct {

    @BindView(R.id.title_cost_value)
    TextView mCostValue;
    @BindView(R.id.title_mile_value)
    TextView mMileValue;
    @BindView(R.id.title_hfuel_value)
    TextView mHfuelValue;

    @BindView(R.id.lin_report_content)
    View contentArea;

    public VHForReceiveCarPushReportMonth(final View itemView, Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);
        // Fills the @BindView fields from itemView; until this runs they are null.
        ButterKnife.bind(this, itemView);
        // The processer is built once and shared by all taps on this holder.
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(mContext);
    }

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);
        // Hiding first keeps a recycled holder from showing an old report if this message is
        // rejected.
        ViewUtils.gone(contentArea);
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        MessageBody.CntCarReportReceiveMonth carPush = MessageBody.CntCarReportReceiveMonth.parse(instruct.cntString);

        // Only a null report is rejected here; the cid is not checked.
        if (carPush == null) {
            return;
        }
        // With blank text the card needs cost + mile + fuel > 0. For example, 0, 0, 0 returns,
        // while 5, 0, 0 shows.
        if (MyTextUtils.isBlank(carPush.txt) &&
                carPush.cost + carPush.mile + carPush.fuel <= 0) {
            return;
        }

        ViewUtils.visible(contentArea);
        mInstructText.setText(carPush.txt);
        mCostValue.setText(DataUtil.formatIntegerForPush(carPush.cost));
        mMileValue.setText(DataUtil.formatIntegerForPush(carPush.mile));
        // The report's fuel value goes into the view named mHfuelValue.
        mHfuelValue.setText(DataUtil.formatIntegerForPush(carPush.fuel));

        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button carrying only this instruct code makes the tap behave as that button
                // would in the processer.
                MessageBody.CommonButton b = new MessageBody.CommonButton();
                b.instruct = "B10030104";
                mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message, instruct, b);
            }
        });
    }

    @Override
    public boolean isShowButton() {
        return false;
    }

    /**
     * This field is final and assigned in the constructor after the views are bound.
     */
    public final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

}
