/*
 * Builds the one-line preview text shown for a conversation's latest message from its type code
 * and raw body. getConversationLastMessageStr switches on the message type. Text-like types read
 * the txt field through MessageBody, and media types get fixed bracketed labels. News cards take
 * the first card's title or summary, and instruction messages go to processInstructMessage, which
 * switches again on the instruct code read from the body. Any type not listed falls back to a
 * localized string resource read through AppHelper's context; everything is static and keeps no
 * state.
 */
package cn.obnotra.iov.app.messages.factory;

import android.text.TextUtils;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class MessageProcessFactory {

    private final static String TAG = MessageProcessFactory.class.getSimpleName();

    /**
     * The guard returns "" for null or empty input, but other branches can still return null, e.g.
     * a card whose title is empty and whose summary is null.
     */
    public static String getConversationLastMessageStr(String msgType, String message) {
        if (msgType == null || message == null || message.isEmpty()) {
            return "";
        }

        String lastMessageStr = "";
        // Switching on a String uses equals and would throw on null, which is why msgType is
        // null-checked first.
        switch (msgType) {
            case "1":
            // "-10000" is handled exactly like plain text type "1".
            case "-10000":
                lastMessageStr = MessageBody.parseTextMsgBody(message).txt;
                break;
            case "2":
                // Media types get a fixed bracketed label and the body is not parsed at all.
                lastMessageStr = "[\u8bed\u97f3]";
                break;
            case "3":
                lastMessageStr = "[\u56fe\u7247]";
                break;
            case "7":
                lastMessageStr = "[\u52a8\u6001\u8868\u60c5]";
                break;
            case "4":
                lastMessageStr = processInstructMessage(message);
                break;
            case "6":
                MessageBody.NewsCard newsCard = MessageBody.parseNewsCardBody(message);
                // Only the first entry of cnt is considered; a null or empty list leaves the
                // preview as "".
                if (newsCard.cnt != null && newsCard.cnt.size() > 0) {
                    MessageBody.NewsCard.CardData cardData = newsCard.cnt.get(0);
                    if (cardData != null) {
                        // TextUtils.isEmpty treats null and "" alike, so title "" with summary
                        // "Road closed" yields "Road closed".
                        lastMessageStr = !TextUtils.isEmpty(cardData.title) ? cardData.title : cardData.summary;
                    }
                }
                break;
            case "99":
                lastMessageStr = MessageBody.parseTextMsgBody(message).txt;
                break;
            case "96":
                lastMessageStr = MessageBody.parseTextMsgBody(message).txt;
                break;
            default:
                // Any unlisted type, e.g. "5", gets the same localized compatibility string, so
                // this branch needs the context from AppHelper.
                lastMessageStr = AppHelper.getInstance().getContext().getString(R.string.chat_compatible_message);
                break;
        }
        return lastMessageStr;
    }

    /**
     * Maps an instruction message to preview text; most codes, listed or not, end up with
     * MessageBody's instruct text.
     */
    public static String processInstructMessage(String message) {
        String lastMessageStr = "";
        String code = MessageBody.getInstructCode(message);

        switch (code) {
            case "10010001":
            case "10010002":
            case "10010003":
            case "10010004":
            case "10010005":
            case "10010006":
            case "10010024":
            case "10010007":
            case "10010008":
            case "10010009":
            case "10010010":
            case "10010011":
            case "20010001":
            case "40010001":
            case "40010002":
            case "40010003":
            case "40010004":
            case "50010001":
            case "50010002":
            case "50010003":
            case "50010004":
            case "50010005":
            case "50010006":
            case "50010007":
            case "50010008":
            case "50010009":
                // Every listed code gets the same result as the default branch.
                lastMessageStr = getInstructText(message);
                break;
            case "60010001":
                // Two-step extraction: the "cnt" value is read from the body, then "address" from
                // that value, and it is appended directly, e.g. text "A" and address "B" give
                // "AB".
                String address = MessageBody.getValueFromMsgBody(MessageBody.getValueFromMsgBody(message, "cnt"), "address");
                lastMessageStr = getInstructText(message) + address;
                break;
            case "10020156":
                lastMessageStr = "[PK]";
                break;
            case "C10030201":
                MessageBody.InstructCardNewsShare share = MessageBody.parseInstructCardNewsShare(message);
                MessageBody.NewsCard newsCard = null;
                if (MyObjectUtils.isAllNotNull(share, share.cnt)) {
                    newsCard = share.cnt.cardmessage;
                }
                ArrayList<MessageBody.NewsCard.CardData> cardDataList = null;
                // The card and its list are null-checked in turn, so a missing card or list leaves
                // the preview as "".
                if (newsCard != null) {
                    cardDataList = newsCard.cnt;
                }
                if (cardDataList != null && cardDataList.size() > 0) {
                    MessageBody.NewsCard.CardData cardData = cardDataList.get(0);
                    if (cardData != null) {
                        // Same title-then-summary choice as the news card type "6".
                        lastMessageStr = !TextUtils.isEmpty(cardData.title) ? cardData.title : cardData.summary;
                    }
                }
                break;
            case "B10030103":
                getInstructText(message);
                // The daily report preview comes from the txt of the parsed cnt object.
                String cnt = MessageBody.getValueFromMsgBody(message, "cnt");
                MessageBody.CntCarReportReceiveDay carReportReceiveDay = MessageBody.CntCarReportReceiveDay.parse(cnt);
                lastMessageStr = carReportReceiveDay.txt;
                break;
            case "B10030104":
                // The instruct text is the fallback, kept only when the monthly cnt fails to parse
                // to an object.
                String monthText = getInstructText(message);
                cnt = MessageBody.getValueFromMsgBody(message, "cnt");
                MessageBody.CntCarReportReceiveMonth carReportReceiveMonth = MessageBody.CntCarReportReceiveMonth.parse(cnt);
                lastMessageStr = monthText;
                if (carReportReceiveMonth != null) {
                    lastMessageStr = carReportReceiveMonth.txt;
                }
                break;
            default:
                lastMessageStr = getInstructText(message);
                break;
        }

        return lastMessageStr;
    }

    /**
     * Thin delegate so that every branch reads instruct text the same way.
     */
    private static String getInstructText(String message) {
        return MessageBody.getInstructText(message);
    }

}
