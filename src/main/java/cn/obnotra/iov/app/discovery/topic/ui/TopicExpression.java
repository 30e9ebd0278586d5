/*
 * Reuses the chat emotion panel for topic input. When an emotion is picked, the chosen item goes
 * to a MyCallback instead of being sent as a chat message.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.chat.ui.BaseChatExpression;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

public class TopicExpression extends BaseChatExpression {
    private Context context;
    private MyCallback mCallback;
    /**
     * The only constructor that takes a callback; it also passes the sticker layout and the
     * delete-emotion view to the base panel.
     */
    public TopicExpression(Context context, EditText et, ViewPager viewPager,
            CirclePageIndicator cpIndicator, PeldenoEmotionData emotionData,
            LinearLayout emotionStickerLayout, LinearLayout deleteEmotion, FragmentManager fragmentManager,MyCallback callback) {
        super(context, et, viewPager, cpIndicator, emotionData, emotionStickerLayout, deleteEmotion, fragmentManager);
        this.context = context;
        this.mCallback = callback;
    }
    public TopicExpression(Context context, EditText et, ViewPager viewPager,
            CirclePageIndicator cpIndicator, PeldenoEmotionData emotionData, FragmentManager fragmentManager) {
        super(context, et, viewPager, cpIndicator, emotionData, fragmentManager);
    }
    /**
     * Nickname, avatar and emotion name are ignored; only the emotion item reaches the callback.
     */
    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem emotion, String myNickname, String myAvatar,
            String emotionName) {
        this.mCallback.addCallback(emotion);
    }

    /**
     * Implemented by the topic screen to insert the picked emotion into its own content.
     */
    public interface MyCallback{
        void addCallback(PeldenoEmotionData.EmotionItem emotion);
    }
}
