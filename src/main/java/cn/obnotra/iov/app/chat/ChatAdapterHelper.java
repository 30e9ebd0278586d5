/*
 * Maps a chat Message to an integer view type that picks its row layout in the chat list.
 * getItemViewType first splits on whether the message is outgoing, then switches on msgType. For
 * msgType "4" it reads the instruct code from the body through MessageBody, and for PK and ranking
 * results it also parses the body's content to read a sub-type. Received text, picture, voice and
 * expression messages are further split by isSameSender into a left layout and a right-side
 * variant. A message that matches no branch gets VIEW_TYPE_UNKNOW (0).
 */
package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;

public class ChatAdapterHelper {

    /**
     * The constants take each value from 0 to 46 exactly once, though not in declaration order
     * (RIGHT_TEXT is 1, LEFT_TEXT is 2). A new layout should take 47, since a duplicate value
     * would make two layouts indistinguishable to anything that dispatches on getItemViewType.
     */
    public static final int VIEW_TYPE_UNKNOW = 0;
    public static final int VIEW_TYPE_LEFT_TEXT = 2;
    public static final int VIEW_TYPE_RIGHT_TEXT = 1;
    public static final int VIEW_TYPE_RIGHT_TEXT_IMG = 3;
    public static final int VIEW_TYPE_PROMPTTEXT_TEXT = 4;
    public static final int VIEW_TYPE_RECEIVED_EMOTICON = 5;
    public static final int VIEW_TYPE_SEND_EMOTICON = 6;
    public static final int VIEW_TYPE_RECEIVED_INSTRUCT = 7;
    public static final int VIEW_TYPE_RECEIVE_PIC = 9;
    public static final int VIEW_TYPE_SEND_PIC = 8;
    public static final int VIEW_TYPE_SEND_VOICE = 10;
    public static final int VIEW_TYPE_RECEIVE_VOICE = 11;
    public static final int VIEW_TYPE_RECEIVE_NEWS_CARD = 12;
    public static final int VIEW_TYPE_LEFT_TEXT_RIGHT = 15;
    public static final int VIEW_TYPE_RECEIVE_PIC_RIGHT = 16;
    public static final int VIEW_TYPE_RECEIVE_VOICE_RIGHT = 17;
    public static final int VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION = 18;
    public static final int VIEW_TYPE_SEND_PELDENO_EXPRESSION = 19;
    public static final int VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION_RIGHT = 20;

    public static final int VIEW_SEND_PUBLIC_SERVICE_AUTH = 13;
    public static final int VIEW_RECEIVE_PUBLIC_SERVICE_AUTH = 14;

    public static final int VIEW_RECEIVE_PK_START = 21;
    public static final int VIEW_RECEIVE_PK_RESULT_FUEL = 22;
    public static final int VIEW_RECEIVE_PK_RESULT_MILEAGE = 23;
    public static final int VIEW_RECEIVE_PK_RESULT_AVER_SPEED = 24;
    public static final int VIEW_RECEIVE_PK_RESULT_DRIVING_TIME = 25;
    public static final int VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION = 26;

    public static final int VIEW_RECEIVE_RANK_RESULT_FUEL = 27;
    public static final int VIEW_RECEIVE_RANK_RESULT_MILEAGE = 28;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_SPEED = 29;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME = 30;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION = 31;
    public static final int VIEW_RECEIVE_RANK_RESULT_EVERY = 32;

    public static final int VIEW_CARD_TRANSPOND_NEWS_LEFT = 33;
    public static final int VIEW_CARD_TRANSPOND_NEWS_RIGHT = 34;
    public static final int VIEW_SEND_TOPIC_SHARE = 35;
    public static final int VIEW_RECEIVE_TOPIC_SHARE = 36;
    public static final int VIEW_SEND_EVENT_SHARE = 37;
    public static final int VIEW_RECEIVE_EVENT_SHARE = 38;

    public static final int VIEW_SEND_DEFAULT_INSTRUCT = 39;
    public static final int VIEW_RECEIVE_DEFAULT_INSTRUCT = 40;

    public static final int VIEW_RECEIVE_CIRCLE_POSITION_SHARE = 41;
    public static final int VIEW_SEND_KPLAY_COLLECTION_SHARE = 42;
    public static final int VIEW_RECEIVE_KPLAY_COLLECTION_SHARE = 43;

    public static final int VIEW_RECEIVE_CAR_PUSH_REPORT_DAY = 44;// 汽车推送消息，日报
    public static final int VIEW_RECEIVE_CAR_PUSH_REPORT_MONTH = 45;
    public static final int VIEW_HISTORY_DIVIDING = 46;

    /**
     * Returns one of the constants above and reads no state besides the message and the two self
     * identifiers. msgType must be non-null, because a switch on a null String throws
     * NullPointerException. selfId and selfType only matter for received messages, where they
     * decide left or right placement.
     */
    public static int getItemViewType(Message message, String selfId, String selfType) {
        final String msgType = message.msgType;

        final boolean isSend = message.isOutgoingMsg();

        // A received message is left-side only when its sender differs from the current identity;
        // a received message whose senderId and senderType both equal selfId and selfType takes
        // the *_RIGHT variants below. Example: senderId "a", senderType "1", selfId "a", selfType
        // "1" gives isLeftReceived false, so a received text gets VIEW_TYPE_LEFT_TEXT_RIGHT (15).
        final boolean isLeftReceived = !isSend && !isSameSender(message.senderId,
                message.senderType, selfId, selfType);

        // Kept whenever no case below assigns a value, such as an unrecognised msgType or an
        // unmatched PK sub-type.
        int viewType = VIEW_TYPE_UNKNOW;

        if (isSend) {
            switch (msgType) {
                case "1":
                case "-10000":
                    viewType = VIEW_TYPE_RIGHT_TEXT;
                    break;
                case "4":
                    // Outgoing instruct messages pick a card layout from the code in the body; any
                    // code not listed, including a null code, falls back to the plain right text
                    // bubble.
                    final String code = MessageBody.getInstructCode(message.msgBody);
                    if ("60010001".equals(code)) {
                        viewType = VIEW_TYPE_RIGHT_TEXT_IMG;
                    } else if ("80010001".equals(code)) {// 公众号授权
                        // The authorisation card is used only when a local URI is attached; with a
                        // blank msgExtraLocalUri the message is shown as plain right text.
                        if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                            viewType = VIEW_TYPE_RIGHT_TEXT;
                        } else {
                            viewType = VIEW_SEND_PUBLIC_SERVICE_AUTH;
                        }
                    } else if ("C10030201".equals(code)) {// 发送新闻链接
                        viewType = VIEW_CARD_TRANSPOND_NEWS_RIGHT;
                    } else if ("topic_share".equals(code)) {// 发送话题链接
                        viewType = VIEW_SEND_TOPIC_SHARE;
                    } else if ("activity_share".equals(code)) {// 发送活动链接
                        viewType = VIEW_SEND_EVENT_SHARE;
                    } else if ("kplay_collection_share".equals(code)) {// 发送精选视频链接
                        viewType = VIEW_SEND_KPLAY_COLLECTION_SHARE;
                    } else if ("default".equals(code)) {// 默认
                        viewType = VIEW_SEND_DEFAULT_INSTRUCT;
                    } else {
                        viewType = VIEW_TYPE_RIGHT_TEXT;
                    }
                    break;
                case "3":
                    viewType = VIEW_TYPE_SEND_PIC;
                    break;
                case "2":
                    viewType = VIEW_TYPE_SEND_VOICE;
                    break;
                case "7":
                    viewType = VIEW_TYPE_SEND_PELDENO_EXPRESSION;
                    break;
                // Outgoing messages of any other msgType, including "-10001" and "99", which only
                // the receive branch maps, stay VIEW_TYPE_UNKNOW.
                default:
                    break;
            }
        } else {
            // Incoming branch: only the text, picture, voice and expression types consult
            // isLeftReceived; card and prompt types use one layout whoever sent them.
            switch (msgType) {
                case "1":
                case "-10000":
                    if (isLeftReceived) {
                        viewType = VIEW_TYPE_LEFT_TEXT;
                    } else {
                        viewType = VIEW_TYPE_LEFT_TEXT_RIGHT;
                    }
                    break;
                case "96":
                    viewType = VIEW_RECEIVE_CIRCLE_POSITION_SHARE;
                    break;
                case "4":
                    // Received instruct codes cover more cards than the sending side; the PK,
                    // ranking and report codes are mapped only for incoming messages.
                    final String code = MessageBody.getInstructCode(message.msgBody);
                    if ("80010001".equals(code)) {// 公众号授权
                        viewType = VIEW_RECEIVE_PUBLIC_SERVICE_AUTH;
                    } else if ("10020155".equals(code)) {// PK 开始
                        viewType = VIEW_RECEIVE_PK_START;
                    } else if ("10020156".equals(code) || "10020157".equals(code)) {// PK 结果类型
                        // PK result codes need a second parse: the instruct body's content string
                        // is parsed into a PK result whose type "1" to "5" selects the layout. Any
                        // other type, including null, leaves VIEW_TYPE_UNKNOW.
                        final String cnt = MessageBody
                                .parseReceivedInstruct(message.msgBody).cntString;
                        final MessageBody.CntCarReceivePkResult pkResultBean = MessageBody.CntCarReceivePkResult
                                .parse(cnt);
                        final String type = pkResultBean.type;
                        if ("1".equals(type)) {// 油耗
                            viewType = VIEW_RECEIVE_PK_RESULT_FUEL;
                        } else if ("2".equals(type)) {// 里程
                            viewType = VIEW_RECEIVE_PK_RESULT_MILEAGE;
                        } else if ("3".equals(type)) {// 驾驶时间
                            viewType = VIEW_RECEIVE_PK_RESULT_DRIVING_TIME;
                        } else if ("4".equals(type)) {// 平均速度
                            viewType = VIEW_RECEIVE_PK_RESULT_AVER_SPEED;
                        } else if ("5".equals(type)) {// 驾驶行为
                            viewType = VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION;
                        }
                    } else if ("10020102".equals(code)) {// 排行榜结果
                        // type 1-5
                        final String cnt = MessageBody
                                .parseReceivedInstruct(message.msgBody).cntString;
                        final MessageBody.CntCarReceiveRankDetailShare rankBean = MessageBody.CntCarReceiveRankDetailShare
                                .parse(cnt);
                        final String type = rankBean.type;
                        if (type != null) {
                            // Ranking types go through an intermediate position before the layout
                            // is chosen. Position -1 survives for any type outside "1" to "5", so
                            // such a message stays VIEW_TYPE_UNKNOW rather than getting the
                            // generic instruct layout. Example: type "3" gives position 1, which
                            // selects VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME (30); the net
                            // mapping matches the PK branch above, type for type.
                            int position = -1;
                            switch (type) {
                                case "1":// 油耗排行
                                    position = 0;
                                    break;
                                case "2":// 里程排行
                                    position = 2;
                                    break;
                                case "3":// 驾驶时间
                                    position = 1;
                                    break;
                                case "4":// 平均速度
                                    position = 4;
                                    break;
                                case "5":// 驾驶行为
                                    position = 3;
                                    break;
                            }
                            switch (position) {
                                case 0:// 油耗排行
                                    viewType = VIEW_RECEIVE_RANK_RESULT_FUEL;
                                    break;
                                case 1:// 驾驶时间
                                    viewType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME;
                                    break;
                                case 2:// 里程排行
                                    viewType = VIEW_RECEIVE_RANK_RESULT_MILEAGE;
                                    break;
                                case 3:// 驾驶行为
                                    viewType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION;
                                    break;
                                case 4:// 平均速度
                                    viewType = VIEW_RECEIVE_RANK_RESULT_AVER_SPEED;
                                    break;
                            }
                        } else {
                            // Ranking content with no type at all is shown with the generic
                            // received instruct layout.
                            viewType = VIEW_TYPE_RECEIVED_INSTRUCT;
                        }
                    } else if ("10020101".equals(code)) {
                        // This code has a single layout and needs no content parsing.
                        viewType = VIEW_RECEIVE_RANK_RESULT_EVERY;
                    } else if ("C10030201".equals(code)) {// 发送新闻链接
                        viewType = VIEW_CARD_TRANSPOND_NEWS_LEFT;
                    } else if ("topic_share".equals(code)) {// 发送话题链接
                        viewType = VIEW_RECEIVE_TOPIC_SHARE;
                    } else if ("activity_share".equals(code)) {// 发送活动链接
                        viewType = VIEW_RECEIVE_EVENT_SHARE;
                    } else if ("kplay_collection_share".equals(code)) {// 发送精选视频链接
                        viewType = VIEW_RECEIVE_KPLAY_COLLECTION_SHARE;
                    } else if ("B10030103".equals(code)) {// 发送汽车推送日报内容
                        viewType = VIEW_RECEIVE_CAR_PUSH_REPORT_DAY;
                    } else if ("B10030104".equals(code)) { // 发送汽车推送月报内容
                        viewType = VIEW_RECEIVE_CAR_PUSH_REPORT_MONTH;
                    } else if ("default".equals(code)) {// 默认
                        // For the "default" code the sender type decides the layout: senderType
                        // "2" gets the generic received instruct layout, and any other value,
                        // including null, gets VIEW_RECEIVE_DEFAULT_INSTRUCT.
                        if ("2".equals(message.senderType)) {
                            viewType = VIEW_TYPE_RECEIVED_INSTRUCT;
                        } else {
                            viewType = VIEW_RECEIVE_DEFAULT_INSTRUCT;
                        }
                    } else {
                        // Unlisted instruct codes, including a null code, fall back to the generic
                        // received instruct layout, whereas the sending side falls back to plain
                        // text.
                        viewType = VIEW_TYPE_RECEIVED_INSTRUCT;
                    }
                    break;
                case "99":
                    viewType = VIEW_TYPE_PROMPTTEXT_TEXT;
                    break;
                case "3":
                    if (isLeftReceived) {
                        viewType = VIEW_TYPE_RECEIVE_PIC;
                    } else {
                        viewType = VIEW_TYPE_RECEIVE_PIC_RIGHT;
                    }
                    break;
                case "2":
                    if (isLeftReceived) {
                        viewType = VIEW_TYPE_RECEIVE_VOICE;
                    } else {
                        viewType = VIEW_TYPE_RECEIVE_VOICE_RIGHT;
                    }
                    break;
                case "6":
                    viewType = VIEW_TYPE_RECEIVE_NEWS_CARD;
                    break;
                case "7":
                    if (isLeftReceived) {
                        viewType = VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION;
                    } else {
                        viewType = VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION_RIGHT;
                    }
                    break;
                // msgType "-10001" is mapped only in this branch, so a history divider row marked
                // as outgoing would render as VIEW_TYPE_UNKNOW.
                case "-10001":
                    viewType = VIEW_HISTORY_DIVIDING;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    /**
     * True only when both ids and both types match exactly. A null senderId1 or senderType1
     * returns false, and nulls in the second pair compare unequal through equals. Example:
     * ("7","1","7","2") returns false because the types differ.
     */
    public static boolean isSameSender(final String senderId1, final String senderType1,
                                       final String senderId2, final String senderType2) {
        return senderId1 != null && senderId1.equals(senderId2)
                && senderType1 != null && senderType1.equals(senderType2);
    }

}
