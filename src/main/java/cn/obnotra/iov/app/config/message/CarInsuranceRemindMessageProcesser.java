/*
 * Rewrites type "4" instruction messages. It strips the buy, upload-policy and ignore buttons from
 * the parsed body. When the body had exactly two buttons, one ignore plus one of the other two, it
 * also replaces the text with the user's display name followed by a fixed suffix. Null messages,
 * other types and bodies without buttons pass through unchanged. The same Message object is
 * returned, mutated in place, and its body is re-serialized only when a button was removed.
 */
package cn.obnotra.iov.app.config.message;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.manager.MessageProcesser;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CarInsuranceRemindMessageProcesser implements MessageProcesser {
    /**
     * Appended directly after the display name with no separator, so any spacing or punctuation
     * must be part of this string.
     */
    private final String mInstructMessage;

    /**
     * @param instructMessage 追加在用户昵称后的提醒文字
     */
    public CarInsuranceRemindMessageProcesser(String instructMessage) {
        mInstructMessage = instructMessage;
    }

    @Override
    public Message process(Message sourceMessage) {
        if (sourceMessage == null) {
            return sourceMessage;
        }
        // 只处理 type＝4 的消息
        if (!"4".equals(sourceMessage.msgType)) {
            return sourceMessage;
        }

        boolean messageChanged = false;
        // The `do { } while (false)` lets `break` jump straight to the single return when the body
        // has no usable buttons.
        do {
            MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(sourceMessage.msgBody);

            // A missing or empty button list ends processing here, leaving `msgBody` untouched.
            if (!MyObjectUtils.isAllNotNull(receivedInstruct, receivedInstruct.button) || receivedInstruct.button.size() <= 0) {
                break;
            }

            // Captured before any removal, so the `size == 2` check below tests the original
            // count, including null and unrecognised buttons.
            final int size = receivedInstruct.button.size();

            MessageBody.CommonButton renewInsuranceButton = null;
            MessageBody.CommonButton removeButton = null;
            MessageBody.CommonButton updateInsuranceButton = null;

            // Local codes that turn the instruct strings into cases for the second switch. Unknown
            // instructs become -1 and are kept.
            final int BUY_INSURANCE = 1;
            final int UPLOAD_INSURANCE = 2;
            final int IGNORE = 0;

            // If two buttons share an instruct code, the later one overwrites the earlier, so only
            // the last of them is removed.
            for (int i = 0; i < size; i++) {
                MessageBody.CommonButton button = receivedInstruct.button.get(i);

                // Needed because a `switch` on a null String throws NullPointerException.
                if (button == null || button.instruct == null) {
                    continue;
                }

                int what;
                switch (button.instruct) {
                    case "50010003":
                        what = BUY_INSURANCE;
                        break;
                    case "50010009":
                        what = UPLOAD_INSURANCE;
                        break;
                    case "50010006":
                        what = IGNORE;
                        break;
                    default:
                        what = -1;
                        break;
                }

                switch (what) {
                    // 续保
                    case BUY_INSURANCE:
                        renewInsuranceButton = button;
                        break;
                    // 上传保单
                    case UPLOAD_INSURANCE:
                        updateInsuranceButton = button;
                        break;
                    // 忽略
                    case IGNORE:
                        removeButton = button;
                        break;
                    default:
                        break;
                }
            }

            // 忽略
            if (removeButton != null) {
                // Removal happens after the scan so the list is not changed while it is being
                // indexed.
                receivedInstruct.button.remove(removeButton);
                messageChanged = true;
            }
            // 续保
            if (renewInsuranceButton != null) {
                receivedInstruct.button.remove(renewInsuranceButton);
                messageChanged = true;
            }
            // 上传保单
            if (updateInsuranceButton != null) {
                receivedInstruct.button.remove(updateInsuranceButton);
                messageChanged = true;
            }
            // For example, [buy, ignore] has size 2, so both are removed and the text is
            // rewritten, leaving no buttons. [buy, upload, ignore] has size 3, so all three are
            // removed but the text stays. [buy, unknown] loses only the buy button.
            if ((renewInsuranceButton != null || updateInsuranceButton != null)
                    && removeButton != null && size == 2) {
                // Name fallback order is nickname, then getPeldenoNum(), then mobile number. If all
                // are blank, or there is no user info, the suffix stands alone.
                String nickname = "";
                AppHelper appHelper = AppHelper.getInstance();
                UserInfo userInfo = appHelper.getUserInfoData().getMyInfo(appHelper.getUserId());
                if (userInfo != null) {
                    if (MyTextUtils.isNotBlank(userInfo.getNickname())) {
                        nickname = userInfo.getNickname();
                    } else if (MyTextUtils.isNotBlank(userInfo.getPeldenoNum())) {
                        nickname = userInfo.getPeldenoNum();
                    } else if (MyTextUtils.isNotBlank(userInfo.getMobileNum())) {
                        nickname = userInfo.getMobileNum();
                    }
                }
                // With no user info or all fields blank, the text becomes just `mInstructMessage`.
                receivedInstruct.txt = nickname + mInstructMessage;
            }

            // The text rewrite above requires an ignore button and so always comes with
            // `messageChanged`, which means this one serialization covers both changes.
            if (messageChanged) {
                sourceMessage.msgBody = MessageBody.ReceivedInstruct.toString(receivedInstruct);
            }
        } while (false);
        return sourceMessage;
    }
}
