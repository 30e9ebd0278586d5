/*
 * Concrete expression keyboard for a chat group: it forwards all construction to the base class
 * and turns a tapped group emotion into an outgoing emoticon message for the current user.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

public class ChatExpression extends BaseChatExpression {
    public ChatExpression(Context context, String groupId, String groupType, EditText editText,
                          ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData data,
                          LinearLayout expBottomLayout, LinearLayout expBottomChooseLinearLayout, FragmentManager fragmentManager) {
        super(context, groupId, groupType, editText, viewPager, indicator, data, expBottomLayout,
                expBottomChooseLinearLayout, fragmentManager);
    }

    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem emotionItem, String groupId, String groupType, String expGroupId) {
        // The sender is the signed-in user from AppHelper; the group id and type come from the
        // constructor, and expGroupId names the emotion group the item came from.
        String userId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(userId, groupId, groupType)
                .createPeldenoEmoticonMessage(emotionItem, expGroupId);
        // The message goes to the shared message controller, which is given the same user id that
        // built it.
        AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }
}
