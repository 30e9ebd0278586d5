/*
 * Handles the buttons of a received instruct card and reports whether it dealt with the click.
 * Checks run in a fixed order: a url, then the report card instructs, then the car instructs, each
 * sent back as a new request message into the card's chat. It returns false, leaving the click to
 * the caller, when there is no button, no instruct, no message or an instruct it does not know.
 */
package cn.obnotra.iov.app.chat.holder.instruct;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.report.ReportFragmentImpl;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

/**
 * The buttons every instruct card shares: a button with a url opens it (a web page, or the app's
 * own ktrar:// link opens its screen); a day or month report card opens its car's report at that
 * day or month; a button naming one of the car instructs asks the card's car again (the button
 * title is the request text). Returns false for a button this version does not know.
 */
public class CommonReceivedInstructButtonClickProcesser {

    /**
     * Opens pages and screens; when it is a BaseActivity, its page info is also passed along with
     * the report screen.
     */
    private final Context mContext;

    public CommonReceivedInstructButtonClickProcesser(Context context) {
        mContext = context;
    }

    public boolean onInstructButtonClick(Message msg, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        if (button == null) {
            return false;
        }
        // A url wins over any instruct on the same button.
        if (button.param != null && MyTextUtils.isNotBlank(button.param.url)) {
            PeldenoDataUtils.openUrl(mContext, button.param.url);
            return true;
        }
        if (button.instruct == null || msg == null) {
            return false;
        }
        // Any other context gives null page info.
        PageInfo pageInfo = mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : null;
        // The report cards give their day or month as a time in seconds, as the server's times are.
        if ("B10030103".equals(button.instruct)) {
            // instruct must not be null here, because its content string is parsed for the car and
            // day.
            MessageBody.CntCarReportReceiveDay report = MessageBody.CntCarReportReceiveDay.parse(instruct.cntString);
            // The multiplication is done in long: a day of 86400 s becomes 86400000 ms, and large
            // second values do not overflow int.
            ActivityNav.car().startCarInform(mContext, report.cid, report.day * 1000L, ReportFragmentImpl.DAY_VIEW, pageInfo);
            return true;
        }
        if ("B10030104".equals(button.instruct)) {
            MessageBody.CntCarReportReceiveMonth report = MessageBody.CntCarReportReceiveMonth.parse(instruct.cntString);
            ActivityNav.car().startCarInform(mContext, report.cid, report.month * 1000L, ReportFragmentImpl.MONTH_VIEW, pageInfo);
            return true;
        }
        String userId = AppHelper.getInstance().getUserId();
        // The car that sent the card is asked; in a person chat the card names no other car.
        String carId = msg.senderId;
        // The request goes into the same group and group type as the card, sent as the current
        // user.
        OutgoingMessageFactory factory = new OutgoingMessageFactory(userId, msg.groupId, msg.groupType);
        Message request;
        switch (button.instruct) {
            case "10010001":
                // In every case the button title becomes the request text, and the card's sender
                // is the car asked.
                request = factory.createInstructCarPosition(button.title, carId);
                break;
            case "10010003":
                request = factory.createInstructCarSecurity(button.title, carId);
                break;
            case "10010004":
                request = factory.createInstructTrafficReportNew(button.title, carId);
                break;
            case "10010007":
                request = factory.createInstructHistoryTraceList(button.title, carId);
                break;
            case "10010009":
                request = factory.createInstructFuel(button.title, carId);
                break;
            case "10010010":
                request = factory.createInstructMile(button.title, carId);
                break;
            case "10010011":
                request = factory.createInstructNewHistoryTrace(button.title, carId);
                break;
            case "C10030105":
                request = factory.createInstructCarCondition(button.title, carId);
                break;
            case "20010001":
                request = factory.createInstructCarBreakRule(button.title, carId);
                break;
            case "50010001":
                request = factory.createInstructAnnualAudit(button.title, carId);
                break;
            case "50010002":
                request = factory.createInstructMaintain(button.title, carId);
                break;
            case "50010003":
                request = factory.createInstructInsurance(button.title, carId);
                break;
            default:
                // An unknown instruct sends nothing.
                return false;
        }
        // Only a request built by one of the cases above reaches this send.
        AppHelper.getInstance().getMessageController().sendMessage(userId, request);
        return true;
    }
}
