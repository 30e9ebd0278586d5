/*
 * Emoticon panel for public-helper chats. The base class gets the conversation's senderId and
 * senderType along with the input box, pager, indicator, emotion data and tab and dot containers.
 * This subclass keeps the caller's own id and type and a listener. When the base asks it to send
 * an emoticon, it builds the message from those own-identity values. It then passes the message to
 * the app-wide public-helper message controller together with the stored listener.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicHelperChatExpression extends BaseChatExpression {

    /**
     * Despite the name, this holds selfId from the constructor, not senderId, and it is the first
     * argument given to the factory.
     */
    private String mSenderId;
    private String mSenderType;
    private SendPublicHelperMessageListener mMessageListener;

    public PublicHelperChatExpression(Context context,
                                      String senderId,
                                      String senderType,
                                      EditText editText,
                                      ViewPager viewPager,
                                      CirclePageIndicator pageIndicator,
                                      PeldenoEmotionData emotionData,
                                      LinearLayout tabBox,
                                      LinearLayout dotBox,
                                      FragmentManager fragmentManager,
                                      String selfId,
                                      String selfType,
                                      SendPublicHelperMessageListener listener) {
        super(context,
                senderId,
                senderType,
                editText,
                viewPager,
                pageIndicator,
                emotionData,
                tabBox,
                dotBox,
                fragmentManager);

        // The base keeps senderId and senderType, while only selfId and selfType reach these
        // fields, so changing these assignments changes the identity handed to
        // OutgoingMessageFactory.
        mSenderId = selfId;
        mSenderType = selfType;
        mMessageListener = listener;
    }

    /**
     * Builds a Peldeno emoticon message from self to the given target and hands it to the
     * public-helper controller, which reports back through the listener.
     */
    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem emotionItem,
                               String targetId,
                               String targetType,
                               String ptt) {
        // A new factory is built for each send, so nothing carries over between emoticons.
        // Arguments go in the order self id, target id, target type, self type.
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(mSenderId,
                targetId,
                targetType,
                mSenderType);
        Message message = messageFactory.createPeldenoEmoticonMessage(emotionItem, ptt);
        // This method returns nothing; the outcome is left to the controller and mMessageListener.
        AppHelper.getInstance().getPublicHelperMessageController()
                .sendMessage(message, mMessageListener);

    }
}
